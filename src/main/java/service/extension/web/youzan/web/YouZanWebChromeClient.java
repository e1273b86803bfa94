/*
 * Routes an X5 page's chrome events: progress goes to the WebFlow and titles go to the
 * YouZanBaseView. Each prompt() message is parsed as JSON and answered with the bridge's return
 * string. Both targets arrive through setters after construction, and progress and title events
 * are dropped while their target is null.
 */
package service.extension.web.youzan.web;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import service.extension.web.youzan.base.BaseWebView;
import service.extension.web.youzan.base.YouZanBaseView;
import service.web.panel.WebFlow;

/**
 * The shop page's chrome client: progress to the page flow, titles to the header, and the pages'
 * prompt() bridge calls ({handler, action, params, callbackId, callbackFunction, msgType}) to the
 * host's bridges.
 */
public class YouZanWebChromeClient extends WebChromeClient {
    private final BaseWebView webView;
    private YouZanBaseView baseView;
    private WebFlow webFlow;

    public YouZanWebChromeClient(Context context, BaseWebView webView) {
        this.webView = webView;
    }

    public void setBaseView(YouZanBaseView baseView) {
        this.baseView = baseView;
    }

    public void setWebFlow(WebFlow webFlow) {
        this.webFlow = webFlow;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (webFlow != null) {
            webFlow.onProgressChanged(newProgress, view.getUrl());
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (baseView != null) {
            baseView.setTitle(title);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject json = JSON.parseObject(message);
            // Only a msgType of exactly "sync" makes the call synchronous; a missing or different
            // msgType means asynchronous. A missing params key gives null params.
            result.confirm(baseView.onExtraBridge(json.getString("handler"), json.getString("action"),
                    "sync".equals(json.getString("msgType")), json.getString("callbackId"),
                    json.getString("callbackFunction"), json.getJSONObject("params")));
        } catch (Exception e) {
            // Any failure lands here and confirms null, so the page's prompt returns no value.
            // Failures include a message that is not JSON, a baseView not yet set, or a bridge
            // that throws.
            result.confirm(null);
        }
        // Returning true in every case keeps the default prompt dialog from appearing.
        return true;
    }

    /**
     * Going back: the header takes the title of the page gone back to.
     */
    public void onGoBack(WebView view) {
        // The title comes from the entry before the current one, so this must run before the
        // WebView actually goes back. For example, at index 2 the title of item 1 is shown; at
        // index 0 the title is left unchanged.
        WebBackForwardList history = view.copyBackForwardList();
        if (baseView != null && history != null && history.getCurrentIndex() > 0) {
            baseView.setTitle(history.getItemAtIndex(history.getCurrentIndex() - 1).getTitle());
        }
    }
}
