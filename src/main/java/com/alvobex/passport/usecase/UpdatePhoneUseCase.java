/*
 * Sends a phone number, a code and a country code to the repository's updateSettingTel call and
 * returns the SettingUpdateTelBean reply. executeUseCase passes the three params with an
 * AccountApi.UpdateTelCallback. A success is wrapped in UpdatePhoneResult for the use case
 * callback, and an error reaches it as the same Exception.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.SettingUpdateTelBean;

import common.domain.usecase.UseCase;

public class UpdatePhoneUseCase extends UseCase<UpdatePhoneUseCase.UpdatePhoneParams, UpdatePhoneUseCase.UpdatePhoneResult> {


    private final PassportApiDelegate repository;

    public UpdatePhoneUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    public static final class UpdatePhoneParams implements UseCase.RequestValues {
        private String phoneNum;
        private String valiCode;
        private String countryCode;

        /**
         * The order of the assignments inside the constructor has no effect. What matters is that
         * callers pass phoneNum, valiCode, countryCode, unlike ResetPasswordParams, which starts
         * with countryCode.
         */
        public UpdatePhoneParams(String phoneNum,  String valiCode,String countryCode) {
            this.valiCode = valiCode;
            this.phoneNum = phoneNum;
            this.countryCode = countryCode;
        }
    }

    @Override
    protected void executeUseCase(UpdatePhoneParams params) {
        repository.updateSettingTel(params.phoneNum, params.valiCode,params.countryCode, new AccountApi.UpdateTelCallback() {
            @Override
            public void onSuccess(SettingUpdateTelBean result) {
                UpdatePhoneResult response = new UpdatePhoneResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class UpdatePhoneResult implements UseCase.ResponseValue {
        /**
         * Holds the bean from onSuccess as received, without a null check.
         */
        public SettingUpdateTelBean result;

        public UpdatePhoneResult(SettingUpdateTelBean result) {
            this.result = result;
        }
    }
}
