/*
 * Sends a mobile number, a code and a country code to the repository's quickLogin call and returns
 * the UserDetailBean it produces. executeUseCase forwards the three strings with an
 * AccountApi.StudentPerfectCallback. The bean is wrapped in UserDetailByTokenResult for the use
 * case callback, and any exception is relayed without change.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.UserDetailBean;

import common.domain.usecase.UseCase;

/**
 * Calls quickLogin, not accountLogin, though it returns the same UserDetailBean type as
 * UserDetailUseCase.
 */
public class UserDetailByTokenUseCase extends UseCase<UserDetailByTokenUseCase.UserDetailByTokenParams, UserDetailByTokenUseCase.UserDetailByTokenResult> {


    private final PassportApiDelegate repository;

    public UserDetailByTokenUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The constructor order is mobile, code, countryCode, which matches the quickLogin argument
     * order used below. All three are Strings, so a mix-up would still compile.
     */
    public static final class UserDetailByTokenParams implements UseCase.RequestValues {
        private String mobile;
        private String code;
        private String countryCode;

        public UserDetailByTokenParams(String mobile, String code, String countryCode) {
            this.mobile = mobile;
            this.code = code;
            this.countryCode = countryCode;
        }
    }

    @Override
    protected void executeUseCase(UserDetailByTokenParams params) {
        repository.quickLogin(params.mobile, params.code, params.countryCode, new AccountApi.StudentPerfectCallback() {
            @Override
            public void onSuccess(UserDetailBean result) {
                UserDetailByTokenResult response = new UserDetailByTokenResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class UserDetailByTokenResult implements UseCase.ResponseValue {
        /**
         * Public and mutable; receivers read the UserDetailBean directly from it.
         */
        public UserDetailBean result;

        public UserDetailByTokenResult(UserDetailBean result) {
            this.result = result;
        }
    }
}
