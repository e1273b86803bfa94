package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.UserDetailBean;

import common.domain.usecase.UseCase;

/**
 * Calls loadUserDetailExt, not loadUserDetail, though it returns the same UserDetailBean type as
 * UserDetailUseCase.
 */
public class UserDetailByTokenUseCase extends UseCase<UserDetailByTokenUseCase.UserDetailByTokenParams, UserDetailByTokenUseCase.UserDetailByTokenResult> {


    private final PassportApiDelegate repository;

    public UserDetailByTokenUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The three strings go to the repository in constructor order, with no checks here for null or
     * empty values.
     */
    public static final class UserDetailByTokenParams implements UseCase.RequestValues {
        private String first;
        private String second;
        private String third;

        public UserDetailByTokenParams(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    @Override
    protected void executeUseCase(UserDetailByTokenParams params) {
        // The callback type is StudentPerfectCallback; its onSuccess still delivers a
        // UserDetailBean, which is wrapped without inspection.
        repository.loadUserDetailExt(params.first, params.second, params.third, new AccountApi.StudentPerfectCallback() {
            @Override
            public void onSuccess(UserDetailBean result) {
                UserDetailByTokenResult resultResult = new UserDetailByTokenResult(result);
                getUseCaseCallback().onSuccess(resultResult);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class UserDetailByTokenResult implements UseCase.ResponseValue {
        public UserDetailBean result;

        public UserDetailByTokenResult(UserDetailBean result) {
            this.result = result;
        }
    }
}
