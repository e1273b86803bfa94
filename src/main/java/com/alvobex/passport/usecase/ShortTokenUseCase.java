/*
 * Sends an email string to the repository's sendMail call and returns the ShortTimeTokenBean it
 * produces. executeUseCase reads the email from ShortTokenParams and registers an
 * AccountApi.RegisterCallback. The token bean is wrapped in ShortTokenResult for the use case
 * callback, and a failure is relayed as the original Exception.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

import common.domain.usecase.UseCase;

/**
 * Wraps sendMail, passing one string, and relays its ShortTimeTokenBean result or its
 * exception.
 */
public class ShortTokenUseCase extends UseCase<ShortTokenUseCase.ShortTokenParams, ShortTokenUseCase.ShortTokenResult> {

    private final PassportApiDelegate repository;

    public ShortTokenUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The single string is forwarded without checks, so a null or empty value reaches sendMail
     * as is.
     */
    public static final class ShortTokenParams implements UseCase.RequestValues {
        private String email;

        public ShortTokenParams(String email) {
            this.email = email;
        }
    }

    @Override
    protected void executeUseCase(ShortTokenParams params) {
        repository.sendMail(params.email ,new AccountApi.RegisterCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean result) {
                ShortTokenResult response = new ShortTokenResult(result);
                // getUseCaseCallback() is evaluated here, when sendMail answers, not when
                // executeUseCase was entered.
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class ShortTokenResult implements UseCase.ResponseValue {
        /**
         * Holds the token bean reference as received; nothing in this class reads or checks it.
         */
        public ShortTimeTokenBean result;

        public ShortTokenResult(ShortTimeTokenBean result) {
            this.result = result;
        }
    }
}
