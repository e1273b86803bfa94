/*
 * Receives WeChat's callback intent, lets the SDK turn it into a response, passes that to
 * PayManager and closes.
 */
package com.solnezo.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.alvobex.payment.PayManager;
import com.alvobex.payment.PayUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat returns after a payment: the result goes to the cashier.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls onReq or onResp on the handler passed as its second argument, here
        // this activity.
        WXAPIFactory.createWXAPI(this, PayUtils.PAY_WX_APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayManager.setWxPayResult(resp);
        // This page shows nothing and finishes once the result is handed on.
        finish();
    }
}
