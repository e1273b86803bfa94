/*
 * Lists what a hosting screen supplies to the web bridge: UI control (title, refresh, loading and
 * failure states, header colour, title buttons), login, sharing, picture viewing and routing,
 * JavaScript callbacks and evaluation, a key-value argument store, and handling for bridge
 * handlers that are not registered.
 */
package service.extension.web.bridge2;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

public interface WebHost {

    void enableRefresh();

    void disableRefresh();

    void closeView();

    void setTitle(String title);

    void showLoading(boolean show);

    void showLoginDialog();

    void showLoadFail(boolean fail);

    void tryLogin();

    void loginoutAndTryLogin();

    void onRefreshFinish();

    void setHeadBackground(String color);

    void showTitleRightButtons(String callbackId, String callbackFunction, JSONObject buttons);

    void doShare(String title, String description, String imageUrl, String url, String titleDesc, String detailsDesc, String fromType);

    void openPicture(String url, int x, int y, int width, int height);

    void exeRoute(String url, String callbackId, String callbackFunction);

    void onJsCallback(String callbackId, String callbackFunction, String result);

    /**
     * Called by BridgeChromeClient for handler names with no registered method; the returned
     * string answers the page's prompt.
     */
    String onExtraBridge(String handler, String action, boolean sync, String callbackId, String callbackFunction, JSONObject params);

    void evaluateJs(String functionName, String content, ValueCallback callback);

    <T> void putArg(String key, T value);

    <T> T getArg(String key, T value);

    void removeArg(String key);

    WebView getWebView();

    Object getTarget();
}
