/*
 * Loads the country data from the injected repository, with no inputs, and returns it through the
 * use case callback. executeUseCase calls loadCountries with an AccountApi.CountryCallback. A
 * CountryBean success is wrapped in CountryListResult, and any exception is passed on unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CountryBean;

import common.domain.usecase.UseCase;

public class CountryListUseCase extends UseCase<CountryListUseCase.CountryListParams, CountryListUseCase.CountryListResult> {


    private final PassportApiDelegate repository;

    public CountryListUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * Has no fields, and executeUseCase never reads it, so the request is the same whatever
     * instance is passed.
     */
    public static final class CountryListParams implements UseCase.RequestValues {

        public CountryListParams() {

        }
    }

    @Override
    protected void executeUseCase(CountryListParams params) {
        repository.loadCountries(new AccountApi.CountryCallback() {
            @Override
            public void onSuccess(CountryBean result) {
                CountryListResult response = new CountryListResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class CountryListResult implements UseCase.ResponseValue {
        /**
         * Set once by the constructor to the bean from onSuccess, with no null check and no copy.
         */
        public CountryBean result;

        public CountryListResult(CountryBean result) {
            this.result = result;
        }
    }
}
