/*
 * Requests a city list from the injected repository for a given type and parent code, and hands
 * the CityListBean back through the use case callback. executeUseCase passes both strings to
 * loadCityList with an AccountApi.CityListCallback. A success is wrapped in CityListResult, and an
 * exception is forwarded unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CityListBean;

import common.domain.usecase.UseCase;

public class CityListUseCase extends UseCase<CityListUseCase.CityListParams, CityListUseCase.CityListResult> {


    private final PassportApiDelegate repository;

    public CityListUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * Holds the two strings in the order loadCityList takes them. Neither is validated, so null or
     * empty values reach the repository as given.
     */
    public static final class CityListParams implements UseCase.RequestValues {
        private String type;
        private String parentCode;

        public CityListParams(String type, String parentCode) {
            this.type = type;
            this.parentCode = parentCode;
        }
    }

    @Override
    protected void executeUseCase(CityListParams params) {
        repository.loadCityList(params.type, params.parentCode,new AccountApi.CityListCallback() {
            @Override
            public void onSuccess(CityListBean result) {
                CityListResult response = new CityListResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class CityListResult implements UseCase.ResponseValue {
        public CityListBean result;

        public CityListResult(CityListBean result) {
            this.result = result;
        }
    }
}
