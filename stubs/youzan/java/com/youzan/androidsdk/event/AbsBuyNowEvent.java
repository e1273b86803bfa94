/*
 * Stand-in for the YouZan shop SDK's "buyNow" page event.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.youzan.androidsdk.model.goods.GoodsOfCartModel;

public abstract class AbsBuyNowEvent extends Event {
    public abstract void call(Context context, GoodsOfCartModel goods);

    @Override
    public String subscribe() {
        return "buyNow";
    }

    @Override
    public void call(Context context, String data) {
        call(context, JSON.parseObject(data, GoodsOfCartModel.class));
    }
}
