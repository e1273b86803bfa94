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
     * Handles a page's bridge call to the given handler and action; callbackId and
     * callbackFunction name the JS callback to answer.
     */
    String onExtraBridge(String handler, String action, boolean sync, String callbackId, String callbackFunction, JSONObject params);

    /**
     * JS回调
     *
     * @param callbackId       回调id
     * @param callbackFunction 回调函数
     * @param result           数据
     */
    void onJsCallback(String callbackId, String callbackFunction, String result);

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
