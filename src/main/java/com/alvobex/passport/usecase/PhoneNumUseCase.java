/*
 * Retrieves phone number data from the injected repository, with no inputs, and returns it through
 * the use case callback. executeUseCase calls loadPhoneNum with an AccountApi.PhoneNumCallback. A
 * PhoneNum success is wrapped in PhoneNumResult, and any exception is passed on unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.PhoneNum;

import common.domain.usecase.UseCase;

public class PhoneNumUseCase extends UseCase<PhoneNumUseCase.PhoneNumParams, PhoneNumUseCase.PhoneNumResult> {

    private final PassportApiDelegate repository;

    public PhoneNumUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * Has no fields and is not read by executeUseCase.
     */
    public static final class PhoneNumParams implements UseCase.RequestValues {

        public PhoneNumParams() {
        }
    }

    @Override
    protected void executeUseCase(PhoneNumParams params) {
        repository.loadPhoneNum(new AccountApi.PhoneNumCallback() {
            @Override
            public void onSuccess(PhoneNum result) {
                PhoneNumResult response = new PhoneNumResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class PhoneNumResult implements UseCase.ResponseValue {
        /**
         * Receives the PhoneNum from onSuccess as is, null included.
         */
        public PhoneNum result;

        public PhoneNumResult(PhoneNum result) {
            this.result = result;
        }
    }
}
