package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.UserDetailBean;

import common.domain.usecase.UseCase;

/**
 * Wraps loadUserDetail and relays its UserDetailBean result or its exception unchanged to the use
 * case callback.
 */
public class UserDetailUseCase extends UseCase<UserDetailUseCase.UserDetailParams, UserDetailUseCase.UserDetailResult> {


    private final PassportApiDelegate repository;

    public UserDetailUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The two strings go to loadUserDetail in constructor order, with no validation here, so
     * swapped arguments still compile.
     */
    public static final class UserDetailParams implements UseCase.RequestValues {
        private String first;
        private String second;
        public UserDetailParams(String first,String second) {
            this.first = first;
            this.second = second;
        }
    }

    @Override
    protected void executeUseCase(UserDetailParams params) {
        // Each outcome produces one forward to getUseCaseCallback(); nothing is cached between
        // calls.
        repository.loadUserDetail(params.first,params.second,new AccountApi.UserDetailCallback() {
            @Override
            public void onSuccess(UserDetailBean result) {
                UserDetailResult resultResult = new UserDetailResult(result);
                getUseCaseCallback().onSuccess(resultResult);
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
