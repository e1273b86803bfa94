/*
 * Stand-in for the YouZan SDK's X5 adapter: it has the served X5 engine run on the system
 * WebView, since no X5 core can be downloaded here.
 */
package com.youzan.androidsdkx5;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

public class YouZanSDKX5Adapter {
    public void init(Context context) {
        QbSdk.forceSysWebView();
    }
}
