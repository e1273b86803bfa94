/*
 * Use case that fetches the payment info for an order through the repository. It wraps a returned
 * entity in ResponseValue for onSuccess and passes any exception straight to onError.
 * RequestValues bundles the order id, channel, scene and token that the request sends.
 */
package com.alvobex.payment.cashier.domain;

import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.data.repository.PayDataSource;
import com.alvobex.payment.cashier.data.repository.PayRepostory;

import app.base.usecase.UseCase;

public class GetPayResult extends UseCase<GetPayResult.RequestValues,GetPayResult.ResponseValue> {

    private PayRepostory payRepostory;

    public GetPayResult(PayRepostory payRepostory) {
        this.payRepostory = payRepostory;
    }

    @Override
    protected void executeUseCase(RequestValues values) {

        // The use-case callback is looked up inside each branch, so it must still be set when the
        // repository replies.
        payRepostory.getPayInfo(values.params,new PayDataSource.GetPayInfoCallback(){

            @Override
            public void onResultOk(PayInfoEntity payInfoEntity) {

                // A null entity is wrapped and reported as success like any other;
                // CashierPresenter checks for null before using it.
                ResponseValue responseValue = new ResponseValue(payInfoEntity);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });

    }

    public final static class RequestValues implements UseCase.RequestValues {

        public Params params;

        public RequestValues(Params params) {
            this.params = params;
        }

        public static class Params{

            public String oid;
            /**
             * This is held as a string, and CashierPresenter fills it from its integer channel
             * code with String.valueOf.
             */
            public String channel;
            public String scene;
            public String token;
        }
    }

    public final static class ResponseValue implements UseCase.ResponseValue {
        public PayInfoEntity result;

        public ResponseValue(PayInfoEntity result) {
            this.result = result;
        }
    }

}
