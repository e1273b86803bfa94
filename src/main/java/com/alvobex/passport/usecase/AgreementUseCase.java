/*
 * Sends the repository's sendSettingSms request and turns the reply into a use case response.
 * executeUseCase ignores its params and supplies an AccountApi.LogoutCallback. On success the
 * CommonDetailBean is wrapped in AgreementResult; on error the exception goes to onError without
 * wrapping.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonDetailBean;

import common.domain.usecase.UseCase;

/**
 * Wraps sendSettingSms, which takes no arguments, and relays its CommonDetailBean result or its
 * exception.
 */
public class AgreementUseCase extends UseCase<AgreementUseCase.AgreementParams, AgreementUseCase.AgreementResult> {


    private final PassportApiDelegate repository;

    public AgreementUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * Carries no fields, so every instance is equivalent, and executeUseCase reads nothing from
     * it.
     */
    public static final class AgreementParams implements UseCase.RequestValues {

        public AgreementParams() {

        }
    }

    @Override
    protected void executeUseCase(AgreementParams params) {
        repository.sendSettingSms(new AccountApi.LogoutCallback() {
            @Override
            public void onSuccess(CommonDetailBean result) {
                AgreementResult response = new AgreementResult(result);
                // getUseCaseCallback() is looked up here, when the repository answers, rather than
                // when executeUseCase starts.
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class AgreementResult implements UseCase.ResponseValue {
        public CommonDetailBean result;

        public AgreementResult(CommonDetailBean result) {
            this.result = result;
        }
    }
}
