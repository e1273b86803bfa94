/*
 * Sends five registration strings to the repository's register call and returns the TokenBean it
 * produces. The caller builds LoginParams, and executeUseCase passes the values with an
 * AccountApi.TokenCallback. The reply is either wrapped in LoginResult for onSuccess or forwarded
 * as the same Exception to onError.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.TokenBean;

import common.domain.usecase.UseCase;

/**
 * Wraps register and relays its TokenBean result or its exception unchanged to the use case
 * callback.
 */
public class LoginUseCase extends UseCase<LoginUseCase.LoginParams, LoginUseCase.LoginResult> {


    private final PassportApiDelegate repository;

    public LoginUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The five strings are forwarded in this order to the register request.
     */
    public static final class LoginParams implements UseCase.RequestValues {

        private String phone;
        private String password;
        private String province;
        private String phase;
        private String userName;

        /**
         * No field is checked for null or emptiness, so the repository gets every value, the
         * password included, exactly as passed.
         */
        public LoginParams(String phone, String password, String province, String phase, String userName) {

            this.phone = phone;
            this.password = password;
            this.province = province;
            this.phase = phase;
            this.userName = userName;
        }
    }

    @Override
    protected void executeUseCase(LoginParams params) {
        // Each of the five arguments is a String, so the compiler cannot catch a reordering
        // between this call and the register parameters.
        repository.register(params.phone, params.password, params.province, params.phase, params.userName, new AccountApi.TokenCallback() {
            @Override
            public void onSuccess(TokenBean result) {
                LoginResult response = new LoginResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class LoginResult implements UseCase.ResponseValue {
        /**
         * Public and mutable; it holds the TokenBean reference from onSuccess without copying it.
         */
        public TokenBean result;

        public LoginResult(TokenBean result) {
            this.result = result;
        }
    }
}
