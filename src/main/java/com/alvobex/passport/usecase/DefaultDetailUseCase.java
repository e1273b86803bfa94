/*
 * Issues the repository's logout request and reports its outcome through the use case callback.
 * The request carries no data from the params. The repository answers through an
 * AccountApi.VerifyPasswordCallback, whose success bean is wrapped in DefaultDetailResult and
 * whose exception is forwarded without change.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonDetailBean;

import common.domain.usecase.UseCase;

/**
 * Wraps logout, which takes no arguments, and relays its CommonDetailBean result or its
 * exception.
 */
public class DefaultDetailUseCase extends UseCase<DefaultDetailUseCase.DefaultDetailParams, DefaultDetailUseCase.DefaultDetailResult> {

    private final PassportApiDelegate repository;

    public DefaultDetailUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * Empty; it only fills the params type of this use case and passes nothing to logout.
     */
    public static final class DefaultDetailParams implements UseCase.RequestValues {


        public DefaultDetailParams() {

        }
    }

    @Override
    protected void executeUseCase(DefaultDetailParams params) {
        repository.logout(new AccountApi.VerifyPasswordCallback() {
            @Override
            public void onSuccess(CommonDetailBean result) {
                DefaultDetailResult response = new DefaultDetailResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class DefaultDetailResult implements UseCase.ResponseValue {
        public DefaultDetailResult(CommonDetailBean result) {
            this.result = result;
        }

        /**
         * Declared after the constructor but set by it. It is public, so receivers read the bean
         * directly.
         */
        public CommonDetailBean result;
    }
}
