package com.alvobex.passport.usecase;

import base.domain.usecase.UseCase;
import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

/**
 * Exchanges phone, password and code for a short-time token through verifySms. Success and
 * error are forwarded one to one to the use case callback.
 */
public class ShortTokenWithCredentialsUseCase extends UseCase<ShortTokenWithCredentialsUseCase.ShortTokenWithCredentialsRequest, ShortTokenWithCredentialsUseCase.ShortTokenWithCredentialsResponse> {

    private final PassportApiDelegate repository;

    public ShortTokenWithCredentialsUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ShortTokenWithCredentialsRequest request) {
        repository.verifySms(request.phone, request.smsCode, request.countryCode, new AccountApi.StudentLoginCallback() {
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
     * The constructor order (phone, SMS code, country code) matches the order the repository call uses.
     * The values are forwarded without any check for null or empty.
     */
    public static final class ShortTokenWithCredentialsRequest implements UseCase.IRequest {
        private String smsCode;
        private String countryCode;
        private String phone;

        public ShortTokenWithCredentialsRequest(String phone, String smsCode, String countryCode) {
            this.phone = phone;
            this.smsCode = smsCode;
            this.countryCode = countryCode;
        }
    }

    public static final class ShortTokenWithCredentialsResponse implements UseCase.IResponse {
        public ShortTimeTokenBean token;

        public ShortTokenWithCredentialsResponse(ShortTimeTokenBean token) {
            this.token = token;
        }
    }
}
