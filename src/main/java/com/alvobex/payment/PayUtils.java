/*
 * Starts an Alipay or WeChat app payment from an order string supplied by the caller. Alipay's
 * blocking payV2 call runs on a new thread, and its result map is posted back to a static Handler.
 * There the status is turned into one of the three PayCallBack calls on the most recently supplied
 * callback. WeChat payments are parsed from JSON into a PayReq and sent to the WeChat app, and
 * their result is not delivered through this class's callback. mContext and mPayCallBack are
 * overwritten by each pay call.
 */
package com.alvobex.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvobex.payment.cashier.data.model.WxPayAppEntity;

import component.toolkit.utils.ToastUtils;

import java.util.Map;

public class PayUtils {

    /**
     * The message "what" code that marks an Alipay result posted from the worker thread.
     */
    public static final int ALI_PAY_FLAG = 1001;
    public static final String PAY_WX_APP_ID = "YOUR_WX_APP_ID";

    public static final int PAY_TYPE_ALI = 1;
    public static final int PAY_TYPE_WX = 2;

    private Context mContext;
    private static PayCallBack mPayCallBack;
    private static volatile PayUtils instance = null;
    private IWXAPI mWXApi;


    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that first
     * loads PayUtils. That is normally the main thread, which makes the callbacks run there.
     */
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_PAY_FLAG:

                    Log.e("支付宝回调","11111");
                    // The callback is read when the message is handled, not when the payment
                    // started, so a later pay call in between redirects this result to the newer
                    // callback.
                    if (mPayCallBack != null) {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        Log.e("支付宝回调",payResult.getResultStatus());
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 支付成功
                            mPayCallBack.onPaySuccess();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // 支付取消
                            mPayCallBack.onPayCancel();
                        } else {
                            // 支付失败
                            mPayCallBack.onPayError(resultInfo);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private PayUtils() {

    }

    /**
     * Double-checked locking, with the volatile field, so only one instance is created even if
     * several threads call this at the same time.
     */
    public static PayUtils getInstance() {
        if (instance == null) {
            synchronized (PayUtils.class) {
                if (instance == null) {
                    instance = new PayUtils();
                }
            }
        }

        return instance;
    }

    public void pay(Context context, int payType, String info, PayCallBack payCallBack) {
        mContext = context;
        mPayCallBack = payCallBack;

        // A payType other than PAY_TYPE_ALI or PAY_TYPE_WX does nothing, and no callback is ever
        // called.
        switch (payType) {
            case PAY_TYPE_ALI:
                doAliPay(info);
                break;
            case PAY_TYPE_WX:
                doWxPay(info);
                break;
        }
    }

    private void doAliPay(final String orderInfo) {
        Log.e("调起支付宝支付",orderInfo);
        // An empty or null order string returns at once without calling the callback.
        if (!TextUtils.isEmpty(orderInfo)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // When the stored context is not an Activity, the thread ends without posting
                    // anything, so the callback is never called.
                    if (mContext instanceof Activity) {
                        PayTask alipay = new PayTask((Activity) mContext);
                        // payV2 blocks until the Alipay flow finishes, which is why it runs off
                        // the calling thread.
                        Map<String, String> result = alipay.payV2(orderInfo, true);

                        Message msg = new Message();
                        msg.what = ALI_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    private void doWxPay(String wxPayInfo) {
        if (!TextUtils.isEmpty(wxPayInfo)) {
            WxPayAppEntity entity = JSON.parseObject(wxPayInfo, WxPayAppEntity.class);
            // A new API object is created and registered on each call, and check() reads this
            // field, so it must be assigned first.
            mWXApi = WXAPIFactory.createWXAPI(mContext, null);
            mWXApi.registerApp(PAY_WX_APP_ID);

            // Requires WeChat to be installed and its supported API level to be at least
            // Build.PAY_SUPPORTED_SDK_INT; otherwise a toast is shown and no callback is called.
            if (check()) {
                PayReq req = new PayReq();
                req.appId = entity.getAppid();
                req.partnerId = entity.getPartnerid();
                req.prepayId = entity.getPrepayid();
                req.packageValue = entity.getPackageValue();
                req.nonceStr = entity.getNoncestr();
                req.timeStamp = entity.getTimestamp();
                req.sign = entity.getSign();
                mWXApi.sendReq(req);
            } else {
                ToastUtils.showToast(mContext, "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
            }
        }
    }

    private boolean check() {
        return mWXApi.isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
