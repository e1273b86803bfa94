/*
 * Contract for the cashier's two server calls: creating payment info for an order and querying an
 * order's result. Each call reports back asynchronously through its own callback, with either the
 * parsed entity or an exception.
 */
package com.alvobex.payment.cashier.data.net;

import com.alvobex.payment.cashier.data.model.OrderResultEntity;
import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.domain.GetOrderResult;
import com.alvobex.payment.cashier.domain.GetPayResult;

public interface RestApi {

    /**
     * Relative paths; RestApiImpl passes them to buildUrl, which prefixes the environment base.
     */
    String URL_CREATE_ORDER_PAY = "trade/order/pay";
    String URL_ORDER_RESULT = "trade/order/result";
    interface GetPayInfoCallback{
        void onResultOk(PayInfoEntity payInfo);
        void onError(Exception e);
    }

    interface GetOrderResultCallback{
        void onResultOk(OrderResultEntity orderResult);
        void onError(Exception e);
    }

    void getPayInfo(GetPayResult.RequestValues.Params params, GetPayInfoCallback callback);

    void getOrderResult(GetOrderResult.RequestValues.Params params, GetOrderResultCallback callback);

}
