/*
 * Sends a password string to the repository's checkRegisterPassword call and returns its
 * CommonDetailBean. executeUseCase hands the password over with an
 * AccountApi.PasswordChangeCallback. A success reaches the use case callback wrapped in
 * StatusDetailResult, and a failure arrives as the unchanged Exception.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonDetailBean;

import common.domain.usecase.UseCase;

/**
 * Wraps checkRegisterPassword, passing one string, and relays its CommonDetailBean result or its
 * exception.
 */
public class StatusDetailUseCase extends UseCase<StatusDetailUseCase.StatusDetailParams, StatusDetailUseCase.StatusDetailResult> {

    private final PassportApiDelegate repository;

    public StatusDetailUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The password is stored as given. Null or empty values are not rejected and reach
     * checkRegisterPassword unchanged.
     */
    public static final class StatusDetailParams implements UseCase.RequestValues {

        private String password;

        public StatusDetailParams(String password) {
            this.password = password;
        }
    }

    @Override
    protected void executeUseCase(StatusDetailParams params) {
        repository.checkRegisterPassword(params.password, new AccountApi.PasswordChangeCallback() {
            @Override
            public void onSuccess(CommonDetailBean result) {
                StatusDetailResult response = new StatusDetailResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class StatusDetailResult implements UseCase.ResponseValue {
        /**
         * A public field, set once by the constructor to the bean from onSuccess, which may be
         * null.
         */
        public CommonDetailBean result;

        public StatusDetailResult(CommonDetailBean result) {
            this.result = result;
        }
    }
}
