/*
 * Sends one id to the repository's cutStudent call and hands back the CommonDetailBean it returns.
 * executeUseCase reads the id from ProfileParams and supplies an AccountApi.StudentUpdateCallback.
 * A success is wrapped in ProfileResult before it reaches the use case callback, and an error is
 * forwarded as the same Exception.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonDetailBean;

import common.domain.usecase.UseCase;

/**
 * Wraps cutStudent, passing one string, and relays its CommonDetailBean result or its
 * exception.
 */
public class ProfileUseCase extends UseCase<ProfileUseCase.ProfileParams, ProfileUseCase.ProfileResult> {


    private final PassportApiDelegate repository;

    public ProfileUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The single string is forwarded without checks, so a null or empty value reaches
     * cutStudent as is.
     */
    public static final class ProfileParams implements UseCase.RequestValues {
        private String id;

        public ProfileParams(String id) {
            this.id = id;
        }
    }

    @Override
    protected void executeUseCase(ProfileParams params) {
        // params.id is read once, as the argument of this call. The anonymous callback keeps no
        // copy of it.
        repository.cutStudent(params.id, new AccountApi.StudentUpdateCallback() {
            @Override
            public void onSuccess(CommonDetailBean result) {
                ProfileResult response = new ProfileResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class ProfileResult implements UseCase.ResponseValue {
        /**
         * Public, so the receiver reads the bean directly; it is the same reference that was given
         * to onSuccess.
         */
        public CommonDetailBean result;

        public ProfileResult(CommonDetailBean result) {
            this.result = result;
        }
    }
}
