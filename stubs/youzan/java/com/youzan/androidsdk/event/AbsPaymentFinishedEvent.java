/*
 * Stand-in for the YouZan shop SDK's "paymentFinished" page event.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.youzan.androidsdk.model.trade.TradePayFinishedModel;

public abstract class AbsPaymentFinishedEvent extends Event {
    public abstract void call(Context context, TradePayFinishedModel result);

    @Override
    public String subscribe() {
        return "paymentFinished";
    }

    @Override
    public void call(Context context, String data) {
        call(context, JSON.parseObject(data, TradePayFinishedModel.class));
    }
}
