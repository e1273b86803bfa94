/*
 * Performs both RestApi calls as GET requests through NetHelper. It looks up the IBaseApi
 * registered as pay_baseApi, takes its common parameter map, adds the call's own fields and sends
 * the user token in the Authorization header. Responses arrive asynchronously in a ZgxtCallback,
 * which forwards the unwrapped data or the exception to the caller's callback.
 */
package com.alvobex.payment.cashier.data.net;

import com.alvobex.payment.cashier.data.model.OrderResultEntity;
import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.domain.GetOrderResult;
import com.alvobex.payment.cashier.domain.GetPayResult;
import com.alvobex.payment.net.callback.ZgxtCallback;
import com.alvobex.payment.net.model.BaseModel;

import component.net.NetHelper;

import java.util.Map;

import service.interfaces.IBaseApi;
import service.interfaces.ServiceTransfer;

public class RestApiImpl implements RestApi{

    public RestApiImpl(){
    }

    @Override
    public void getPayInfo(GetPayResult.RequestValues.Params params, final GetPayInfoCallback callback) {
        // Failures while setting up the request, such as a missing or mismatched pay_baseApi
        // service, are only printed; the caller's callback is not invoked in that case.
        try{
            IBaseApi api = (IBaseApi)ServiceTransfer.$().getImplClass("pay_baseApi");
            // The request fields are added to this map directly, so it must be mutable. With
            // BaseApiImpl it is a fresh HashMap with unencoded values.
            Map<String,String> commonParams = api.getCommonParamsMap();
            commonParams.put("oid",params.oid);
            commonParams.put("channel",params.channel);
            commonParams.put("scene",params.scene);
            String url = api.buildUrl(URL_CREATE_ORDER_PAY);
            NetHelper.getInstance().doGet().params(commonParams)
                    .addHeader("Authorization",params.token)
                    .url(url).buildEvent()
                    .enqueue(new ZgxtCallback<PayInfoEntity>() {
                @Override
                public void handleException(Exception e) {
                    callback.onError(e);
                }

                @Override
                public void handleSuccess(BaseModel<PayInfoEntity> response) {
                    // The caller sees only getData(), not the wrapper's other fields.
                    callback.onResultOk(response.getData());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void getOrderResult(GetOrderResult.RequestValues.Params params, final GetOrderResultCallback callback) {
        try{
            IBaseApi api = (IBaseApi)ServiceTransfer.$().getImplClass("pay_baseApi");
            Map<String,String> commonParams = api.getCommonParamsMap();
            // Order results are keyed by order_no, while getPayInfo sends the order as oid.
            commonParams.put("order_no",params.order_no);
            String url = api.buildUrl(URL_ORDER_RESULT);
            NetHelper.getInstance().doGet().params(commonParams)
                    .addHeader("Authorization",params.token)
                    .url(url).buildEvent().enqueue(new ZgxtCallback<OrderResultEntity>() {
                        @Override
                        public void handleException(Exception e) {
                            callback.onError(e);
                        }

                        @Override
                        public void handleSuccess(BaseModel<OrderResultEntity> response) {
                            callback.onResultOk(response.getData());
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
