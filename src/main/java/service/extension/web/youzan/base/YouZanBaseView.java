package service.extension.web.youzan.base;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

/**
 * description:有赞代理View
 */

public interface YouZanBaseView {

    /**
     * 同步autu
     */
    void authEvent();

    WebView getWebView();

    /**
     * 设置标题
     *
     * @param title 需要设置的标题
     */
    void setTitle(String title);

    /**
     * Handles a bridge call of the given type and value; when isCallback is set, callbackId names
     * the JS callback to answer.
     */
    String onExtraBridge(String type, String value, boolean isCallback, String callbackId, String event, JSONObject params);

    /**
     * JS回调
     *
     * @param action     触发的动作
     * @param json       数据
     * @param callbackId 回调id
     */
    void onJsCallback(String action, String json, String callbackId);

    /**
     * 是否需要刷新
     *
     * @return boolean
     */
    boolean isRefresh();

    /**
     * Web拦截Url
     */
    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    /**
     * Web拦截Url
     *
     * @param view WebView
     * @param url  Url
     * @return boolean
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * 展示loadingDialog
     * @param message message
     */
    void showLoadingDialog(String message);

    /**
     * 关闭loadingDialog
     */
    void hideLoadingDialog();
}
