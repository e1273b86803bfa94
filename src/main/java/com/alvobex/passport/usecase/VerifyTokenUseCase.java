/*
 * Sends one code string to the repository's verifySettingSms call and returns the
 * ShortTimeTokenBean it yields. executeUseCase supplies an AccountApi.SettingSmsTokenCallback. On
 * success the bean is wrapped in VerifyTokenResult and passed to the use case callback, while an
 * error is forwarded as the original Exception.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

import common.domain.usecase.UseCase;

/**
 * Wraps verifySettingSms, passing one string, and relays its ShortTimeTokenBean result or its
 * exception.
 */
public class VerifyTokenUseCase extends UseCase<VerifyTokenUseCase.VerifyTokenParams, VerifyTokenUseCase.VerifyTokenResult> {

    private final PassportApiDelegate repository;

    public VerifyTokenUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    public static final class VerifyTokenParams implements UseCase.RequestValues {
        /**
         * Package-private, unlike the private fields of the other params classes, so code in this
         * package can read or change it after construction.
         */
        String code;

        public VerifyTokenParams(String code) {
            this.code = code;
        }
    }

    @Override
    protected void executeUseCase(VerifyTokenParams params) {
        repository.verifySettingSms(params.code, new AccountApi.SettingSmsTokenCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean result) {
                VerifyTokenResult response = new VerifyTokenResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class VerifyTokenResult implements UseCase.ResponseValue {
        /**
         * Holds the token bean reference from onSuccess, unchecked.
         */
        public ShortTimeTokenBean result;

        public VerifyTokenResult(ShortTimeTokenBean result) {
            this.result = result;
        }
    }
}
