package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonDetailBean;

import common.domain.usecase.UseCase;

/**
 * Wraps loadDetailAlt and relays its CommonDetailBean result or its exception to the use case
 * callback.
 */
public class DetailByKeyUseCase extends UseCase<DetailByKeyUseCase.DetailByKeyParams, DetailByKeyUseCase.DetailByKeyResult> {

    private final PassportApiDelegate repository;

    public DetailByKeyUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The constructor stores its second argument in field third and its third in field second;
     * executeUseCase reads them back in the order first, third, second.
     */
    public static final class DetailByKeyParams implements UseCase.RequestValues {
        private String first;
        private String third;
        private String second;

        /**
         * Example: new DetailByKeyParams("a","b","c") makes loadDetailAlt receive "a","b","c", so
         * field names alone do not show the call order.
         */
        public DetailByKeyParams(String first,String second,String third) {
            this.first = first;
            this.third = second;
            this.second = third;
        }
    }

    @Override
    protected void executeUseCase(DetailByKeyParams params) {
        // The callback type is BindMobileCallback; its onSuccess delivers a CommonDetailBean.
        repository.loadDetailAlt(params.first,params.third , params.second,new AccountApi.BindMobileCallback() {
            @Override
            public void onSuccess(CommonDetailBean result) {
                DetailByKeyResult resultResult = new DetailByKeyResult(result);
                getUseCaseCallback().onSuccess(resultResult);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class DetailByKeyResult implements UseCase.ResponseValue {
        public CommonDetailBean result;

        public DetailByKeyResult(CommonDetailBean result) {
            this.result = result;
        }
    }
}
