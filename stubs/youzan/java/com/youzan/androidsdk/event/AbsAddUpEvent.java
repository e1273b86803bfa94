/*
 * Stand-in for the YouZan shop SDK's "addUp" page event.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.youzan.androidsdk.model.goods.GoodsOfSettleModel;

import java.util.List;

public abstract class AbsAddUpEvent extends Event {
    public abstract void call(Context context, List<GoodsOfSettleModel> settleGoodsList);

    @Override
    public String subscribe() {
        return "addUp";
    }

    @Override
    public void call(Context context, String data) {
        call(context, JSON.parseArray(data, GoodsOfSettleModel.class));
    }
}
