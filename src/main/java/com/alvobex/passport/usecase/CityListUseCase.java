package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CityListBean;

import common.domain.usecase.UseCase;

/**
 * Wraps loadCityList and relays its CityListBean result or its exception unchanged to the use case
 * callback.
 */
public class CityListUseCase extends UseCase<CityListUseCase.CityListParams, CityListUseCase.CityListResult> {


    private final PassportApiDelegate repository;

    public CityListUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * Both strings go to the repository in constructor order; they are never checked here, so null
     * or empty values reach the call as they are.
     */
    public static final class CityListParams implements UseCase.RequestValues {
        private String first;
        private String second;

        public CityListParams(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }

    @Override
    protected void executeUseCase(CityListParams params) {
        // Success and failure each end in exactly one forward to getUseCaseCallback().
        repository.loadCityList(params.first, params.second,new AccountApi.CityListCallback() {
            @Override
            public void onSuccess(CityListBean result) {
                CityListResult resultResult = new CityListResult(result);
                getUseCaseCallback().onSuccess(resultResult);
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
