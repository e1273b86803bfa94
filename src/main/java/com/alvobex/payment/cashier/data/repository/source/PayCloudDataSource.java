/*
 * Implements the data-source contract over RestApi. Each lookup hands its params to the matching
 * RestApi call and relays the outcome into the caller's callback. The RestApi callbacks are
 * separate interface types, so anonymous adapters bridge them to the PayDataSource callbacks
 * without altering the entity or exception.
 */
package com.alvobex.payment.cashier.data.repository.source;

import com.alvobex.payment.cashier.data.model.OrderResultEntity;
import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.data.net.RestApi;
import com.alvobex.payment.cashier.data.repository.PayDataSource;
import com.alvobex.payment.cashier.domain.GetOrderResult;
import com.alvobex.payment.cashier.domain.GetPayResult;

public class PayCloudDataSource implements PayDataSource {

    private final RestApi restApi;

    public PayCloudDataSource(RestApi restApi) {
        this.restApi = restApi;
    }

    @Override
    public void getOrderResult(GetOrderResult.RequestValues.Params params, GetOrderResultCallback callback) {
        // The caller's callback is captured by the adapter, so it is invoked whenever and on
        // whichever thread RestApi reports, not before this method returns.
        restApi.getOrderResult(params, new RestApi.GetOrderResultCallback() {
            @Override
            public void onError(Exception msg) {
                callback.onError(msg);
            }

            @Override
            public void onResultOk(OrderResultEntity orderResultEntity) {
                callback.onResultOk(orderResultEntity);
            }
        });
    }

    @Override
    public void getPayInfo(GetPayResult.RequestValues.Params params, GetPayInfoCallback callback) {
        restApi.getPayInfo(params, new RestApi.GetPayInfoCallback(){

            @Override
            public void onError(Exception msg) {
                callback.onError(msg);
            }

            @Override
            public void onResultOk(PayInfoEntity payInfoEntity) {
                callback.onResultOk(payInfoEntity);
            }
        });
    }
}
