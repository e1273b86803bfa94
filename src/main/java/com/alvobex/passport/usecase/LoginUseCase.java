package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.TokenBean;

import common.domain.usecase.UseCase;

/**
 * Wraps loadTokenResult and relays its TokenBean result or its exception unchanged to the use case
 * callback.
 */
public class LoginUseCase extends UseCase<LoginUseCase.LoginParams, LoginUseCase.LoginResult> {


    private final PassportApiDelegate repository;

    public LoginUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The five strings are forwarded positionally, first to fifth; swapping any two compiles but
     * changes what the repository receives.
     */
    public static final class LoginParams implements UseCase.RequestValues {

        private String first;
        private String second;
        private String third;
        private String fourth;
        private String fifth;

        public LoginParams(String first, String second, String third, String fourth, String fifth) {

            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
        }
    }

    @Override
    protected void executeUseCase(LoginParams params) {
        // Each outcome produces one forward to getUseCaseCallback(); the token is not stored here.
        repository.loadTokenResult(params.first, params.second, params.third, params.fourth, params.fifth, new AccountApi.TokenCallback() {
            @Override
            public void onSuccess(TokenBean result) {
                LoginResult resultResult = new LoginResult(result);
                getUseCaseCallback().onSuccess(resultResult);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class LoginResult implements UseCase.ResponseValue {
        public TokenBean result;

        public LoginResult(TokenBean result) {
            this.result = result;
        }
    }
}
