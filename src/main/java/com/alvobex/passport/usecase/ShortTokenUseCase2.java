/*
 * Adapts the repository's verifyPassword call to the UseCase contract, using a one-field request
 * and a one-field response. Success and failure both leave through getUseCaseCallback.
 */
package com.alvobex.passport.usecase;

import base.domain.usecase.UseCase;
import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

/**
 * Requests a short-time token for a single key through verifyPassword. The result or the error goes
 * straight to the use case callback.
 */
public class ShortTokenUseCase2 extends UseCase<ShortTokenUseCase2.ShortTokenRequest, ShortTokenUseCase2.ShortTokenResponse> {

    private final PassportApiDelegate repository;

    public ShortTokenUseCase2(PassportApiDelegate repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ShortTokenRequest request) {
        // The repository callback type is named CustomerServicePhoneCallback, yet its success
        // value is a ShortTimeTokenBean; ResetPresenter passes that bean to showExtraResult.
        repository.verifyPassword(request.password, new AccountApi.CustomerServicePhoneCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean token) {
                ShortTokenResponse response = new ShortTokenResponse(token);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception error) {
                // The exception is forwarded unchanged, so a caller such as ResetPresenter shows
                // its raw message.
                getUseCaseCallback().onError(error);
            }
        });
    }

    public static final class ShortTokenRequest implements UseCase.IRequest {
        /**
         * Private, so only the enclosing use case reads it; no null or empty check is made before
         * it is forwarded.
         */
        private String password;

        public ShortTokenRequest(String password) {
            this.password = password;
        }
    }

    public static final class ShortTokenResponse implements UseCase.IResponse {
        public ShortTimeTokenBean token;

        public ShortTokenResponse(ShortTimeTokenBean token) {
            this.token = token;
        }
    }
}
