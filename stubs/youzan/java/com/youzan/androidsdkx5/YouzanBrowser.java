/*
 * Stand-in for the YouZan SDK's shop browser: the served X5 WebView. It holds the shop login the
 * app syncs to it, and hands the page's events (posted to window.YZAndroidJS.postMessage(type,
 * data)) to the event subscribed for that type, on the main thread.
 */
package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

import java.util.HashMap;
import java.util.Map;

public class YouzanBrowser extends WebView {
    private final Map<String, Event> events = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private YouzanToken token;
    private boolean topbarHidden;
    private Uri receivedFile;

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addJavascriptInterface(this, "YZAndroidJS");
    }

    public void sync(YouzanToken token) {
        this.token = token;
    }

    public void syncNot() {
        token = null;
    }

    public void subscribe(Event event) {
        events.put(event.subscribe(), event);
    }

    /** A page event: the subscribed event of that type gets the data. */
    @JavascriptInterface
    public void postMessage(final String type, final String data) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Event event = events.get(type);
                if (event != null) {
                    event.call(getContext(), data);
                }
            }
        });
    }

    /** Asks to share the current page: the share event gets its title and link. */
    public void sharePage() {
        JSONObject share = new JSONObject();
        share.put("title", getTitle());
        share.put("link", getUrl());
        postMessage("share", share.toJSONString());
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    /** Goes back in the page's history; false when there is nothing to go back to. */
    public boolean pageGoBack() {
        if (!canGoBack()) {
            return false;
        }
        goBack();
        return true;
    }

    /** The file the user picked for the page's chooser. */
    public void receiveFile(int requestCode, Intent data) {
        // Only keeps the picked URI and never passes it to the page, unlike the YouZan SDK, which
        // hands the chosen file to the page's chooser.
        receivedFile = data == null ? null : data.getData();
    }

    public void hideTopbar(boolean hide) {
        // Only records the flag and hides nothing, unlike the YouZan SDK, which hides the shop
        // page's top bar.
        topbarHidden = hide;
    }

    /** The stand-in does not classify store pages. */
    public int getPageType() {
        return 0;
    }
}
