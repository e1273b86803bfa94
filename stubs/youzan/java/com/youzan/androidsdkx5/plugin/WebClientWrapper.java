/*
 * Stand-in for the YouZan SDK's web client base: the served X5 WebViewClient, made with the page's
 * context.
 */
package com.youzan.androidsdkx5.plugin;

import android.content.Context;

import com.tencent.smtt.sdk.WebViewClient;

public class WebClientWrapper extends WebViewClient {
    public WebClientWrapper(Context context) {
    }
}
