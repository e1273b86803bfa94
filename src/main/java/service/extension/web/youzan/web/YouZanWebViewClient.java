/*
 * Extends the X5 web client wrapper to track page loads and login state and to route navigation
 * for an embedded shop browser. onPageStarted clears the error and finish flags, and the error
 * callbacks set hasError for main-frame failures. onPageFinished then reports that flag to the
 * optional WebFlow and decides whether to inject the footer-hiding script. Both
 * shouldOverrideUrlLoading overloads share one pipeline: payment URLs, decoding, login detection
 * from passport URLs, invite-card login prompts, then delegation to the base view and
 * ExternalUriHandler. Login state lives in the "user_login" preference and is broadcast through
 * EventDispatcher.
 */
package service.extension.web.youzan.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdkx5.plugin.WebClientWrapper;

import component.event.EventDispatcher;
import component.event.EventMessage;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import service.extension.web.support.util.UrlCodec;
import service.extension.web.youzan.base.BaseWebView;
import service.extension.web.youzan.base.WebViewUtils;
import service.extension.web.youzan.base.YouZanBaseView;
import service.extension.web.youzan.base.YouZanWebActivity;
import service.interfaces.ServiceTransfer;
import service.web.panel.WebFlow;

public class YouZanWebViewClient extends WebClientWrapper {
    /**
     * Set true in onPageFinished and reset to false in onPageStarted, so it reads false while a
     * load is in progress.
     */
    private boolean pageFinished = false;
    /**
     * Path part (before '?') of the first tracked URL; filled only by trackPageUrl and never
     * replaced once set.
     */
    private String currentPageUrl;

    private Context context;
    /**
     * True only when the current load failed; reset at each onPageStarted and read by
     * onPageFinished.
     */
    private boolean hasError;
    private BaseWebView webView;

    private static final int LOGIN_EVENT = 1;
    private static final int LOGOUT_EVENT = 2;
    /**
     * Target URL taken from a passport login link or an invite-card URL; reaching it later counts
     * as a completed login.
     */
    private String loginRedirectUrl;

    /**
     * Set when navigation hands off to the app checked by WebViewUtils.isWeixinAvilible; callers
     * read and clear it through the getter and setter.
     */
    private boolean launchedWeixin;

    private WebFlow webFlow;

    private YouZanBaseView baseView;

    public YouZanWebViewClient(Context context, BaseWebView webView) {
        super(context);
        this.context = context;
        this.webView = webView;
        // Starts empty so the first trackPageUrl call takes the TextUtils.isEmpty branch and
        // records its path.
        currentPageUrl = "";
    }

    public void setBaseView(YouZanBaseView baseView) {
        this.baseView = baseView;
    }

    public boolean getPageFinished() {
        return pageFinished;
    }

    /** Whether the page has back history. */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean getLaunchedWeixin() {
        return launchedWeixin;
    }

    @Override public void onLoadResource(WebView webview, String url) {
        super.onLoadResource(webview, url);
    }

    @Override public void onPageFinished(WebView webView, String url) {
        // Script URLs are not real page loads, so they are not reported to the WebFlow listener.
        if (!url.startsWith("javascript")) {
            if (webFlow != null) {
                webFlow.onLoadFinish(hasError, url);
            }
        }
        WebViewUtils.i("WebView-------onPageFinished-------" + url);
        pageFinished = true;
        this.webView.setLoading(true);
        super.onPageFinished(webView, url);
        // The footer-hiding script runs only on pages that loaded without a main-frame error.
        if (!hasError) {
            this.webView.setJavascriptHideBottom("copyright");
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // Script loads skip the listener and injection; the flag resets below still run for them.
        if (!url.startsWith("javascript")) {
            if (webFlow != null) {
                webFlow.onLoadStart(url);
            }
            this.webView.setJavascriptHideBottom("copyright");
            // evaluateJavascript needs API 19 or higher; on older devices only
            // setJavascriptHideBottom is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // hide the copyright footer as soon as the DOM is ready
                String js =
                    "document.addEventListener('DOMContentLoaded',function()"
                        + "{document.getElementsByClassName('copyright')[0].style.display='none';});";
                this.webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        WebViewUtils.i("WebView-------onPageStarted开始注入js-------");
                    }
                });
            }
        }
        pageFinished = false;
        this.webView.setLoading(false);
        // Cleared here because every new load starts clean; an error from an earlier page must not
        // reach this page's onPageFinished.
        hasError = false;
        WebViewUtils.i("WebView-------onPageStarted-------" + url);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        WebViewUtils.i("WebView-------onReceivedError api >= 21-------" + webResourceError.getDescription().toString());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            WebViewUtils.e("服务器异常" + webResourceError.getDescription().toString(),null);
        }
        // Failures of sub-resources such as images or scripts do not mark the page as failed; only
        // the main document does.
        if( webResourceRequest.isForMainFrame()){
            hasError = true;
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        WebViewUtils.i("WebView-------onReceivedHttpError-------" + webResourceResponse.getStatusCode() + "-------" + webResourceResponse.getReasonPhrase());
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        super.onReceivedLoginRequest(webView, realm, account, args);
        WebViewUtils.i("WebView-------onReceivedLoginRequest-------" + args);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        if (null != sslError) {
            WebViewUtils.i("WebView-------onReceivedSslError-------" + sslError.getPrimaryError());
        }
        if (sslErrorHandler != null) {
            // Cancelling the handler stops the load for any certificate error rather than
            // continuing.
            sslErrorHandler.cancel();
        }
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        super.onScaleChanged(webView, oldScale, newScale);
        WebViewUtils.i("WebView-------onScaleChanged-------" + newScale);
        // When the scale jumps by more than 7, the initial scale is set back to the old ratio. For
        // example, oldScale=1 and newScale=10 gives setInitialScale(10).
        if ((newScale - oldScale) > 7) {
            webView.setInitialScale((int) ((oldScale / newScale) * 100));
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        WebViewUtils.i("WebView-------页面连接地址3-------" + url + "   " +this.webView.getOriginalUrl()+"     "+webView.getOriginalUrl());
        // Returning false lets the WebView load the URL itself, so a finished activity gets no
        // dialogs or redirects.
        if (!WebViewUtils.isActivityAlive(this.context)) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Leaves the page that triggered the hand-off, if there is history, and records the
        // launch. Without the app it shows a toast, and returning true blocks the load.
        if (url.contains("weixin")) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            }
            if (WebViewUtils.isWeixinAvilible(this.context)) {
                launchedWeixin = true;
            } else {

                ToastUtils.showToast(context,"没有安装微信！");
                return true;
            }
        }

        // Payment schemes are passed to the wrapper before URL decoding, so their encoded
        // parameters reach it unchanged.
        if (url.contains("alipay") || url.contains("tenpay") || url.contains("weixin")) {
            return super.shouldOverrideUrlLoading(webView, url);
        }

        // If decoding fails, the URL continues in its encoded form instead of aborting the
        // navigation.
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (url.startsWith("https://passport.youzan.com/login")) {
            // Skips the 13 characters of "?redirectUrl=" to keep only the target, so
            // "...login?redirectUrl=X" stores X. Without the marker, indexOf gives -1 and the
            // substring starts at index 12.
            loginRedirectUrl = url.substring(url.indexOf("?redirectUrl=") + 13, url.length());
        }
        else if ("https://passport.youzan.com/settings".equals(url)) {
            markLoggedIn();
        }
        else if (url.startsWith("https://h5.youzan.com/v2/ump/paidcontent?page=mypay&kdt_id")) {
            markLoggedIn();
        }
        else if (!TextUtils.isEmpty(loginRedirectUrl) && url.equals(loginRedirectUrl)) {
            markLoggedIn();
        }
        WebViewUtils.i("WebView-------shouldOverrideUrlLoading   aaaa-------" + url);
        // Runs after the login checks, so a URL that just marked the user logged in does not
        // prompt for login again.
        handleInviteCardLogin(url);

        // A null or UNKNOWN_TYPE hit test means the navigation was not started by a tap, for
        // example a script redirect. Such loads go straight back to the WebView.
        WebView.HitTestResult hit = webView.getHitTestResult();
        if (hit == null) return false;
        if (hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE) return false;

        // Dereferences baseView, so setBaseView must have been called before any navigation passes
        // the hit-test check.
        if (baseView.shouldOverrideUrlLoading(webView, url)) {
            return true;
        }

        // Gives ExternalUriHandler a chance to open the URI outside the WebView; if it does, the
        // WebView does not load it.
        if (ExternalUriHandler.handleUri(this.context, Uri.parse(url))) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * For invite-card URLs with no stored login, it remembers the URL as the redirect target. It
     * then dispatches event 26 with a passport login URL that carries it, encoded, as redirectUrl.
     */
    private void handleInviteCardLogin(String url) {
        if (url.contains("invite-card")) {
            // Reads the same preference flag that markLoggedIn and markLoggedOut write.
            boolean isLogin = SPUtils.getInstance("ssxk_sp_common_config").getBoolean("user_login",false);
            WebViewUtils.i("WebView-------shouldOverrideUrlLoading   是否登陆-------" + isLogin);
            if (!isLogin) {
                loginRedirectUrl = url;
                String loginUrl = "https://passport.youzan.com/login" + "?redirectUrl=" + UrlCodec.encodeUrlComponent(url);
                WebViewUtils.i("WebView-------shouldOverrideUrlLoading   分享-------" + loginUrl);
                EventDispatcher.getInstance().dispatch(new EventMessage(26, loginUrl));
            }
        }
    }

    public void setWebFlow(WebFlow webFlow) {
        this.webFlow = webFlow;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    public void setLaunchedWeixin(boolean launchedWeixin) {
        this.launchedWeixin = launchedWeixin;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
        return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
    }

    /**
     * Does nothing unless the context is a YouZanWebActivity. For example, after "p/a?x=1" has
     * stored "p/a", a later "p/a?y=2" dispatches event 27.
     */
    public void trackPageUrl(String url) {
        if (!(this.context instanceof YouZanWebActivity)) return;
        int endIndex = url.indexOf('?');
        // URLs without '?', or starting with it, are ignored because the path before it would be
        // empty.
        if(endIndex > 0){
            if(TextUtils.isEmpty(this.currentPageUrl)){
                this.currentPageUrl = url.substring(0,endIndex);
            }else{
                // Uses a substring test rather than equality, so a shorter new path contained in
                // the stored one also matches.
                if(this.currentPageUrl.contains(url.substring(0,endIndex))){
                    EventDispatcher.getInstance().dispatch(new EventMessage(27,null));
                }
            }
        }
        if(this.currentPageUrl != null && (url.indexOf('?') > 0)){
            WebViewUtils.i("WebView-------页面连接地址3-------b="+this.currentPageUrl+"   a="+url.substring(0,url.indexOf('?')));
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        WebViewUtils.i("WebView-------onReceivedError-------" + failingUrl);
        // From API 23 this legacy callback leaves hasError alone, so the request-based overload
        // can apply its main-frame check instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            return;
        }
        hasError = true;
    }

    /**
     * After the app's login: the shop browser takes the user's token and the pages are told.
     */
    public void syncToken() {
        // Both extra arguments are passed as null; once the token is handed to the web view, the
        // login flag and event follow.
        WebViewUtils.sync(ServiceTransfer.$().getPassport().getToken(), null, null, webView);
        markLoggedIn();
    }

    /**
     * Persists the login flag first and then dispatches LOGIN_EVENT, so listeners that read the
     * preference already see true.
     */
    public void markLoggedIn() {
        SPUtils.getInstance("ssxk_sp_common_config").putBoolean("user_login", true);
        EventDispatcher.getInstance().dispatch(new EventMessage(LOGIN_EVENT, null));
    }

    /**
     * Mirrors markLoggedIn: it clears the flag and then dispatches LOGOUT_EVENT.
     */
    public void markLoggedOut() {
        SPUtils.getInstance("ssxk_sp_common_config").putBoolean("user_login",false);
        EventDispatcher.getInstance().dispatch(new EventMessage(LOGOUT_EVENT, null));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        WebViewUtils.i("WebView-------页面连接地址3-------" + request.getUrl().toString()+"   "+this.webView.getOriginalUrl()+"     "+webView.getOriginalUrl());
        if (!WebViewUtils.isActivityAlive(this.context)) {
            // Unlike the String overload, which returns false, this one falls back to the wrapper
            // in the early-exit cases.
            return super.shouldOverrideUrlLoading(webView, request);
        }

        String url = request.getUrl().toString();
        if(TextUtils.isEmpty(url)){
            return super.shouldOverrideUrlLoading(webView,request);
        }

        if (url.contains("weixin")) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            }
            if (WebViewUtils.isWeixinAvilible(this.context)) {
                launchedWeixin = true;
            } else {

                ToastUtils.showToast(context,"没有安装微信！");
                return true;
            }
        }

        // Calls the String overload of the wrapper with the still-encoded URL.
        if (url.contains("alipay") || url.contains("tenpay") || url.contains("weixin")) {
            return super.shouldOverrideUrlLoading(webView, url);
        }

        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (url.startsWith("https://passport.youzan.com/login")) {
            loginRedirectUrl = url.substring(url.indexOf("?redirectUrl=") + 13, url.length());
        }
        else if ("https://passport.youzan.com/settings".equals(url)) {
            markLoggedIn();
        }
        else if (url.startsWith("https://h5.youzan.com/v2/ump/paidcontent?page=mypay&kdt_id")) {
            markLoggedIn();
        }
        else if (!TextUtils.isEmpty(loginRedirectUrl) && url.equals(loginRedirectUrl)) {
            markLoggedIn();
        }
        WebViewUtils.i("WebView-------shouldOverrideUrlLoading----api>=24---" + url);
        handleInviteCardLogin(url);

        WebView.HitTestResult hit = webView.getHitTestResult();
        // This path returns the wrapper's decision instead of a plain false for loads not started
        // by a tap.
        if (hit == null) return super.shouldOverrideUrlLoading(webView, request);
        if (hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE) return super.shouldOverrideUrlLoading(webView, request);

        // When the base view claims the request, the decoded URL is loaded into this client's web
        // view here before the load is reported as handled.
        if (baseView.shouldOverrideUrlLoading(webView,request)) {
            this.webView.loadUrl(url);
            return true;
        }

        if (ExternalUriHandler.handleUri(this.context, Uri.parse(url))) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, request);
    }
}
