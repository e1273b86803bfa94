package com.alvobex.passport.usecase;

import base.domain.usecase.UseCase;
import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

/**
 * Exchanges phone, password and code for a short-time token through loadShortTokenExt. Success and
 * error are forwarded one to one to the use case callback.
 */
public class ShortTokenWithCredentialsUseCase extends UseCase<ShortTokenWithCredentialsUseCase.ShortTokenWithCredentialsRequest, ShortTokenWithCredentialsUseCase.ShortTokenWithCredentialsResponse> {

    private final PassportApiDelegate repository;

    public ShortTokenWithCredentialsUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ShortTokenWithCredentialsRequest request) {
        repository.loadShortTokenExt(request.phone, request.password, request.code, new AccountApi.StudentLoginCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean token) {
                ShortTokenWithCredentialsResponse tokenResponse = new ShortTokenWithCredentialsResponse(token);
                getUseCaseCallback().onSuccess(tokenResponse);
            }

            // The exception object is forwarded as is. The presenters show only its message, which
            // may be null.
            @Override
            public void onError(Exception error) {
                getUseCaseCallback().onError(error);
            }
        });
    }

    /**
     * The constructor order (phone, password, code) matches the order the repository call uses.
     * The values are forwarded without any check for null or empty.
     */
    public static final class ShortTokenWithCredentialsRequest implements UseCase.IRequest {
        private String password;
        private String code;
        private String phone;

        public ShortTokenWithCredentialsRequest(String phone, String password, String code) {
            this.phone = phone;
            this.password = password;
            this.code = code;
        }
    }

    public static final class ShortTokenWithCredentialsResponse implements UseCase.IResponse {
        public ShortTimeTokenBean token;

        public ShortTokenWithCredentialsResponse(ShortTimeTokenBean token) {
            this.token = token;
        }
    }
}
