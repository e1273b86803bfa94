package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.UserDetailBean;

import common.domain.usecase.UseCase;

/**
 * Wraps accountLogin and relays its UserDetailBean result or its exception unchanged to the use
 * case callback.
 */
public class UserDetailUseCase extends UseCase<UserDetailUseCase.UserDetailParams, UserDetailUseCase.UserDetailResult> {


    private final PassportApiDelegate repository;

    public UserDetailUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The two strings go to accountLogin in constructor order, with no validation here, so
     * swapped arguments still compile.
     */
    public static final class UserDetailParams implements UseCase.RequestValues {
        private String account;
        private String password;
        public UserDetailParams(String account,String password) {
            this.account = account;
            this.password = password;
        }
    }

    @Override
    protected void executeUseCase(UserDetailParams params) {
        // Each outcome produces one forward to getUseCaseCallback(); nothing is cached between
        // calls.
        repository.accountLogin(params.account,params.password,new AccountApi.UserDetailCallback() {
            @Override
            public void onSuccess(UserDetailBean result) {
                UserDetailResult response = new UserDetailResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class UserDetailResult implements UseCase.ResponseValue {
        public UserDetailBean result;

        public UserDetailResult(UserDetailBean result) {
            this.result = result;
        }
    }
}
