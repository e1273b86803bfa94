package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonDetailBean;

import common.domain.usecase.UseCase;

/**
 * Wraps sendSms and relays its CommonDetailBean result or its exception unchanged to the
 * use case callback.
 */
public class CommonDetailUseCase extends UseCase<CommonDetailUseCase.CommonDetailParams, CommonDetailUseCase.CommonDetailResult> {


    private final PassportApiDelegate repository;

    public CommonDetailUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The two strings go to sendSms in constructor order, with no validation here, so
     * null or empty values pass through.
     */
    public static final class CommonDetailParams implements UseCase.RequestValues {
        private String mobile;
        private String countryCode;

        public CommonDetailParams(String mobile, String countryCode) {
            this.mobile = mobile;
            this.countryCode = countryCode;
        }
    }

    @Override
    protected void executeUseCase(CommonDetailParams params) {
        // The result is wrapped without inspection, so a null bean reaches the caller as a null
        // result field.
        repository.sendSms(params.mobile, params.countryCode,new AccountApi.CommonDetailCallback() {
            @Override
            public void onSuccess(CommonDetailBean result) {
                CommonDetailResult response = new CommonDetailResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class CommonDetailResult implements UseCase.ResponseValue {
        public CommonDetailBean result;

        public CommonDetailResult(CommonDetailBean result) {
            this.result = result;
        }
    }
}
