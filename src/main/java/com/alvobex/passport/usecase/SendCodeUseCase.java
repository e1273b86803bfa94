package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonStatusBean;

import common.domain.usecase.UseCase;

/**
 * Wraps loadStatus, passing one string, and relays its CommonStatusBean result or its exception.
 */
public class SendCodeUseCase extends UseCase<SendCodeUseCase.SendCodeParams, SendCodeUseCase.SendCodeResult> {

    private final PassportApiDelegate repository;

    public SendCodeUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The single string is forwarded without checks, so a null or empty value reaches loadStatus
     * as is.
     */
    public static final class SendCodeParams implements UseCase.RequestValues {
        private String first;

        public SendCodeParams(String first) {
            this.first = first;
        }
    }

    @Override
    protected void executeUseCase(SendCodeParams params) {
        // Each outcome produces one forward to getUseCaseCallback(); the status bean is wrapped
        // without inspection.
        repository.loadStatus(params.first, new AccountApi.CommonStatusCallback() {
            @Override
            public void onSuccess(CommonStatusBean result) {
                SendCodeResult resultResult = new SendCodeResult(result);
                getUseCaseCallback().onSuccess(resultResult);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class SendCodeResult implements UseCase.ResponseValue {
        public CommonStatusBean result;

        public SendCodeResult(CommonStatusBean result) {
            this.result = result;
        }
    }
}
