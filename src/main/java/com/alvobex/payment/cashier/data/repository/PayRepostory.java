/*
 * Forwards both lookups unchanged, with the caller's callback, to the data source given in the
 * constructor. The use cases depend on this one type, while the actual source is chosen at
 * construction.
 */
package com.alvobex.payment.cashier.data.repository;

import com.alvobex.payment.cashier.domain.GetOrderResult;
import com.alvobex.payment.cashier.domain.GetPayResult;

public class PayRepostory implements PayDataSource {

    private PayDataSource payDataSource = null;

    /**
     * The source must be non-null before either method runs, since both dereference it directly.
     */
    public PayRepostory(PayDataSource payDataSource) {
        this.payDataSource = payDataSource;
    }

    @Override
    public void getOrderResult(GetOrderResult.RequestValues.Params params, GetOrderResultCallback getOrderResultCallback) {
        payDataSource.getOrderResult(params,getOrderResultCallback);
    }

    @Override
    public void getPayInfo(GetPayResult.RequestValues.Params params, GetPayInfoCallback getPayInfoCallback) {
        payDataSource.getPayInfo(params,getPayInfoCallback);
    }
}
