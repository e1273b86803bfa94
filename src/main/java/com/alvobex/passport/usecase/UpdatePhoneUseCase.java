package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.SettingUpdateTelBean;

import common.domain.usecase.UseCase;

/**
 * Wraps updateSettingTel and relays its SettingUpdateTelBean result or its exception to the use
 * case callback.
 */
public class UpdatePhoneUseCase extends UseCase<UpdatePhoneUseCase.UpdatePhoneParams, UpdatePhoneUseCase.UpdatePhoneResult> {


    private final PassportApiDelegate repository;

    public UpdatePhoneUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * Fields are assigned in a different order than they are declared, but each argument goes to
     * its own field, so the call receives first, second, third.
     */
    public static final class UpdatePhoneParams implements UseCase.RequestValues {
        private String first;
        private String second;
        private String third;

        public UpdatePhoneParams(String first,  String second,String third) {
            this.second = second;
            this.first = first;
            this.third = third;
        }
    }

    @Override
    protected void executeUseCase(UpdatePhoneParams params) {
        // The three strings are passed positionally with no checks here; swapped constructor
        // arguments would still compile.
        repository.updateSettingTel(params.first, params.second,params.third, new AccountApi.UpdateTelCallback() {
            @Override
            public void onSuccess(SettingUpdateTelBean result) {
                UpdatePhoneResult resultResult = new UpdatePhoneResult(result);
                getUseCaseCallback().onSuccess(resultResult);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class UpdatePhoneResult implements UseCase.ResponseValue {
        public SettingUpdateTelBean result;

        public UpdatePhoneResult(SettingUpdateTelBean result) {
            this.result = result;
        }
    }
}
