/*
 * Stand-in for the YouZan shop SDK's "chooser" page event: the page asks for a file, and the
 * browser hands on the chooser intent and its request code.
 */
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

public abstract class AbsChooserEvent extends Event {
    public abstract void call(Context context, Intent intent, int code) throws ActivityNotFoundException;

    @Override
    public String subscribe() {
        return "chooser";
    }

    /** The data gives the accepted type and the request code: {"accept":"image/*","code":4096}. */
    @Override
    public void call(Context context, String data) {
        JSONObject chooser = JSONObject.parseObject(data);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(chooser.getString("accept"))
                .addCategory(Intent.CATEGORY_OPENABLE);
        call(context, intent, chooser.getIntValue("code"));
    }
}
