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

    void showTitleRightButtons(String text, String color, JSONObject params);

    void doShare(String title, String url, String desc, String imgUrl, String urlType, String objectType, String sign);

    void openPicture(String img, int x, int y, int w, int h);

    void exeRoute(String url, String openWay, String dismiss);

    void onJsCallback(String callbackFunc, String downStreamId, String data);

    String onExtraBridge(String module, String action, boolean useSync, String downStreamId, String callbackFunc, JSONObject params);

    void evaluateJs(String functionName, String content, ValueCallback callback);

    <T> void putArg(String key, T value);

    <T> T getArg(String key, T value);

    void removeArg(String key);

    WebView getWebView();

    Object getTarget();
}
