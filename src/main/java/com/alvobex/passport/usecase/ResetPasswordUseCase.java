/*
 * Submits a country code, a phone number and a code string to the repository's bindMobile call and
 * reports the CommonStatusBean reply. executeUseCase supplies an
 * AccountApi.CommonStatusResultCallback. A success is wrapped in ResetPasswordResult, and an error
 * goes to onError without wrapping.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonStatusBean;

import common.domain.usecase.UseCase;

/**
 * Wraps one repository call: the params go to bindMobile in the order given, and the bean it
 * returns reaches the use case callback inside ResetPasswordResult.
 */
public class ResetPasswordUseCase extends UseCase<ResetPasswordUseCase.ResetPasswordParams, ResetPasswordUseCase.ResetPasswordResult> {


    private final PassportApiDelegate repository;

    public ResetPasswordUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The constructor order is countryCode, phoneNum, valiCode. This differs from
     * UpdatePhoneParams, which takes phoneNum, valiCode, countryCode, so callers moving between
     * the two must reorder their arguments.
     */
    public static final class ResetPasswordParams implements UseCase.RequestValues {
        private String countryCode;
        private String phoneNum;
        private String valiCode;

        public ResetPasswordParams(String countryCode, String phoneNum, String valiCode) {
            this.countryCode = countryCode;
            this.phoneNum = phoneNum;
            this.valiCode = valiCode;
        }
    }

    @Override
    protected void executeUseCase(ResetPasswordParams params) {
        // The three strings are passed in field order with no checks, so null or empty values
        // reach bindMobile unchanged.
        repository.bindMobile(params.countryCode, params.phoneNum,params.valiCode, new AccountApi.CommonStatusResultCallback() {
            @Override
            public void onSuccess(CommonStatusBean result) {
                ResetPasswordResult response = new ResetPasswordResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class ResetPasswordResult implements UseCase.ResponseValue {
        public CommonStatusBean result;

        public ResetPasswordResult(CommonStatusBean result) {
            this.result = result;
        }
    }
}
