/*
 * Stand-in for the YouZan shop SDK's "share" page event.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent extends Event {
    public abstract void call(Context context, GoodsShareModel shareModel);

    @Override
    public String subscribe() {
        return "share";
    }

    @Override
    public void call(Context context, String data) {
        call(context, JSON.parseObject(data, GoodsShareModel.class));
    }
}
