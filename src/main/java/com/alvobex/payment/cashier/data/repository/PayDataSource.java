/*
 * Contract for two asynchronous lookups: an order's result, and the payment info needed to start
 * paying. Each lookup reports back through its own callback, with onResultOk carrying the entity
 * or onError carrying the exception.
 */
package com.alvobex.payment.cashier.data.repository;

import com.alvobex.payment.cashier.data.model.OrderResultEntity;
import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.domain.GetOrderResult;
import com.alvobex.payment.cashier.domain.GetPayResult;

public interface PayDataSource {

    interface GetOrderResultCallback {
        void onResultOk(OrderResultEntity order_result);

        void onError(Exception msg);
    }


    interface GetPayInfoCallback {
        void onResultOk(PayInfoEntity payInfoEntity);

        void onError(Exception msg);
    }

    void getOrderResult(GetOrderResult.RequestValues.Params params, GetOrderResultCallback getOrderResultCallback);
    void getPayInfo(GetPayResult.RequestValues.Params params, GetPayInfoCallback getPayInfoCallback);

}
