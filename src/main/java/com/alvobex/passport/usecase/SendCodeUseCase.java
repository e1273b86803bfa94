/*
 * Passes one password string to the repository's setPassword call and returns the CommonStatusBean
 * it yields. executeUseCase supplies an AccountApi.CommonStatusCallback. On success the bean is
 * wrapped in SendCodeResult and given to the use case callback; on error the exception is handed
 * on without wrapping.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonStatusBean;

import common.domain.usecase.UseCase;

/**
 * Wraps setPassword, passing one string, and relays its CommonStatusBean result or its exception.
 */
public class SendCodeUseCase extends UseCase<SendCodeUseCase.SendCodeParams, SendCodeUseCase.SendCodeResult> {

    private final PassportApiDelegate repository;

    public SendCodeUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The single string is forwarded without checks, so a null or empty value reaches setPassword
     * as is.
     */
    public static final class SendCodeParams implements UseCase.RequestValues {
        private String password;

        public SendCodeParams(String password) {
            this.password = password;
        }
    }

    @Override
    protected void executeUseCase(SendCodeParams params) {
        // params.password is read when this call is made, and the anonymous callback does not keep
        // it.
        repository.setPassword(params.password, new AccountApi.CommonStatusCallback() {
            @Override
            public void onSuccess(CommonStatusBean result) {
                SendCodeResult response = new SendCodeResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class SendCodeResult implements UseCase.ResponseValue {
        /**
         * Public and non-final; it is the reference passed to onSuccess, with no null check.
         */
        public CommonStatusBean result;

        public SendCodeResult(CommonStatusBean result) {
            this.result = result;
        }
    }
}
