/*
 * Forwards each ZwwlView call to the WebHost given at construction, so bridges written against
 * that interface can drive an X5 page. Most calls pass straight through. The page-load, progress,
 * timeout, slide and loading-dialog calls go on only when the host is also a LoadingWebHost, and
 * are otherwise ignored. getWebView and eventDispatch connect the two WebView families: the first
 * unwraps the X5 view, and the second drops the webkit callback. A subclass may pass a null host
 * and override the calls it needs; the calls it does not override then fail on the null reference,
 * except the LoadingWebHost ones, which do nothing.
 */
package service.extension.web.bridge2;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import service.extension.web.view.ZwwlView;

/**
 * An X5 page's host as the bridges take it: they are written for the webkit hosts' BasisView, so
 * each of their calls is handed on to the WebHost.
 */
public class WebHostView implements ZwwlView {
    /**
     * Every forwarded call reads this reference, and it stays fixed for the adapter's whole life.
     */
    private final WebHost host;

    public WebHostView(WebHost host) {
        this.host = host;
    }

    @Override
    public void onRefreshFinish() {
        host.onRefreshFinish();
    }

    @Override
    public void showLoading(boolean show) {
        host.showLoading(show);
    }

    @Override
    public void showLoadFail(boolean show) {
        host.showLoadFail(show);
    }

    @Override
    public void closeView() {
        host.closeView();
    }

    @Override
    public void setTitle(String title) {
        host.setTitle(title);
    }

    @Override
    public void setHeadBackground(String hexColor) {
        host.setHeadBackground(hexColor);
    }

    @Override
    public void enableRefresh() {
        host.enableRefresh();
    }

    @Override
    public void disableRefresh() {
        host.disableRefresh();
    }

    @Override
    public void tryLogin() {
        host.tryLogin();
    }

    @Override
    public void loginoutAndTryLogin() {
        host.loginoutAndTryLogin();
    }

    @Override
    public void showLoginDialog() {
        host.showLoginDialog();
    }

    @Override
    public void onJsCallback(String callbackId, String callbackFunction, String result) {
        host.onJsCallback(callbackId, callbackFunction, result);
    }

    @Override
    public void eventDispatch(String dispatchFunction, String event, android.webkit.ValueCallback<String> callback) {
        // The caller's webkit ValueCallback is not passed on, and the script runs with a null
        // callback. As a result, the script's result never reaches the caller and the callback is
        // never invoked.
        host.evaluateJs(dispatchFunction, event, null);
    }

    @Override
    public void showTitleRightButtons(String callbackId, String callbackFunction, JSONObject buttons) {
        host.showTitleRightButtons(callbackId, callbackFunction, buttons);
    }

    @Override
    public void doShare(String title, String description, String imageUrl, String url, String titleDesc, String detailsDesc, String fromType) {
        host.doShare(title, description, imageUrl, url, titleDesc, detailsDesc, fromType);
    }

    @Override
    public void openPicture(String url, int x, int y, int width, int height) {
        host.openPicture(url, x, y, width, height);
    }

    @Override
    public void exeRoute(String url, String callbackId, String callbackFunction) {
        host.exeRoute(url, callbackId, callbackFunction);
    }

    @Override
    public Object getTarget() {
        return host.getTarget();
    }

    @Override
    public String onExtraBridge(String handler, String action, boolean sync, String callbackId,
                                String callbackFunction, JSONObject params) {
        return host.onExtraBridge(handler, action, sync, callbackId, callbackFunction, params);
    }

    @Override
    public <T> T getArg(String key, T defaultValue) {
        return host.getArg(key, defaultValue);
    }

    @Override
    public <T> void putArg(String key, T value) {
        host.putArg(key, value);
    }

    @Override
    public void removeArg(String key) {
        host.removeArg(key);
    }

    /**
     * The system WebView the X5 view runs on (the stand-in X5 set-up always uses it), or null.
     */
    @Override
    public android.webkit.WebView getWebView() {
        // getView gives the view that the X5 WebView draws into. That view is returned only when
        // it is a system android.webkit.WebView; any other class gives null instead of a failed
        // cast, so bridges must check for null.
        View view = host.getWebView().getView();
        return view instanceof android.webkit.WebView ? (android.webkit.WebView) view : null;
    }

    @Override
    public void onLoadStart(String url) {
        // instanceof is false for a null host as well as for a plain WebHost. In both cases this
        // call and the other guarded page-event calls below are skipped without any effect.
        if (host instanceof LoadingWebHost) {
            ((LoadingWebHost) host).onLoadStart(url);
        }
    }

    @Override
    public void onLoadFinish(boolean failed, String url) {
        if (host instanceof LoadingWebHost) {
            ((LoadingWebHost) host).onLoadFinish(failed, url);
        }
    }

    @Override
    public void onProgressChanged(int newProgress, String url) {
        if (host instanceof LoadingWebHost) {
            ((LoadingWebHost) host).onProgressChanged(newProgress, url);
        }
    }

    @Override
    public void onTimeOut() {
        if (host instanceof LoadingWebHost) {
            ((LoadingWebHost) host).onTimeOut();
        }
    }

    @Override
    public void allowSlide(JSONObject allowObject) {
        if (host instanceof LoadingWebHost) {
            ((LoadingWebHost) host).allowSlide(allowObject);
        }
    }

    @Override
    public void showLoadingDialog(String tips) {
        if (host instanceof LoadingWebHost) {
            ((LoadingWebHost) host).showLoadingDialog(tips);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (host instanceof LoadingWebHost) {
            ((LoadingWebHost) host).hideLoadingDialog();
        }
    }

    /**
     * No X5 host knows the status bar height.
     */
    @Override
    public String getStatusBarHeight() {
        return null;
    }
}
