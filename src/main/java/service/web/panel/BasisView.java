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

    void eventDispatch(String id, String callbackHandler, ValueCallback<String> callback);

    void showTitleRightButtons(String type, String paramType, JSONObject data);

    void doShare(String url, String title, String description, String image, String subject, String sns, String callbackId);

    void openPicture(String callbackId, int selectType, int quality, int maxWidth, int maxHeight);

    void exeRoute(String action, String params, String callbackId);

    Object getTarget();

    String onExtraBridge(String handler, String action, boolean isSync, String callbackId,
                         String callbackHandler, JSONObject parameterJson);

    <T> T getArg(String key, T defaultValue);

    <T> void putArg(String key, T value);

    void removeArg(String key);

    WebView getWebView();
}
