/*
 * Use case that asks the repository for an order's result and converts the reply into UseCase
 * callbacks. A returned entity is wrapped in ResponseValue and passed to onSuccess, and an
 * exception goes to onError unchanged. RequestValues carries the order number and token.
 */
package com.alvobex.payment.cashier.domain;

import com.alvobex.payment.cashier.data.model.OrderResultEntity;
import com.alvobex.payment.cashier.data.repository.PayDataSource;
import com.alvobex.payment.cashier.data.repository.PayRepostory;

import app.base.usecase.UseCase;

public class GetOrderResult extends UseCase<GetOrderResult.RequestValues,GetOrderResult.ResponseValue> {

    private PayRepostory payRepostory;

    public GetOrderResult(PayRepostory payRepostory) {
        this.payRepostory = payRepostory;
    }

    @Override
    protected void executeUseCase(RequestValues values) {

        // getUseCaseCallback is read only when the reply arrives, so whichever callback is set at
        // that moment receives the outcome.
        payRepostory.getOrderResult(values.params,new PayDataSource.GetOrderResultCallback(){

            @Override
            public void onResultOk(OrderResultEntity orderResultEntity) {

                // A null entity is still wrapped and reported as success, so callers must check
                // result themselves.
                ResponseValue responseValue = new ResponseValue(orderResultEntity);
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

            /**
             * CashierPresenter fills this from the order number returned with the pay info, or
             * from the one passed to startZeroTimer.
             */
            public String order_no;
            public String token;
        }
    }

    public final static class ResponseValue implements UseCase.ResponseValue {
        public OrderResultEntity result;

        public ResponseValue(OrderResultEntity result) {
            this.result = result;
        }
    }

}
