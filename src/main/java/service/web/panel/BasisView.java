/*
 * Declares the page-host callbacks that the bridge dispatchers and WebView clients call into:
 * loading and failure feedback, title bar and refresh control, login, share and routing, delivery
 * of JS callbacks, and a per-page argument store. AgentWebView.setBridge2View hands one
 * implementation to both clients.
 */
package service.web.panel;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

/**
 * desc   : 视图面板
 */
public interface BasisView {

    void onRefreshFinish();

    /**
     * 显示加载
     */
    void showLoading(boolean show);

    /**
     * 显示加载失败
     */
    void showLoadFail(boolean show);

    void closeView();

    void setTitle(String title);

    void setHeadBackground(String hexColor);

    void enableRefresh();

    void disableRefresh();

    void tryLogin();

    void loginoutAndTryLogin();

    void showLoginDialog();

    void onJsCallback(String callbackId, String callbackFunction, String result);

    void eventDispatch(String dispatchFunction, String event, ValueCallback<String> callback);

    void showTitleRightButtons(String callbackId, String callbackFunction, JSONObject buttons);

    void doShare(String title, String description, String imageUrl, String url, String titleDesc, String detailsDesc, String fromType);

    void openPicture(String url, int x, int y, int width, int height);

    void exeRoute(String url, String callbackId, String callbackFunction);

    Object getTarget();

    /**
     * Reached from AgentWebChromeClient.onJsPrompt when the handler name is not in the registry;
     * the returned string becomes the value of the page's prompt() call.
     */
    String onExtraBridge(String handler, String action, boolean sync, String callbackId,
                         String callbackFunction, JSONObject params);

    <T> T getArg(String key, T defaultValue);

    <T> void putArg(String key, T value);

    void removeArg(String key);

    WebView getWebView();
}
