/*
 * Stand-in for the YouZan SDK's shop browser: the served X5 WebView, holding the shop login the
 * app syncs to it.
 */
package com.youzan.androidsdkx5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;

public class YouzanBrowser extends WebView {
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void sync(YouzanToken token) {
        this.token = token;
    }

    public void syncNot() {
        token = null;
    }

}
