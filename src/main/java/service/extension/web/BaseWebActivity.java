/*
 * Abstract activity that hosts a WebView, wrapped in AgentWebView, inside a swipe-refresh
 * container, with a padding view for the loading and error states and an optional injected header.
 * Subclasses supply the title, URL, header colour and feature flags. initViews builds and wires
 * the web view, then initData sets up the header, refresh and title and loads the page.
 * Page-to-native calls arrive through the ZwwlView methods. Native-to-page events go through
 * eventDispatch, using the function name kept in args under "eventDispatchFunction". The args map
 * and the atHomePage flag are the state shared across these methods.
 */
package service.extension.web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.event.EventMessage;
import component.analytics.StatHelper;
import component.toolkit.utils.NetworkUtils;

import executor.task.ContextInitializer;

import java.util.HashMap;
import java.util.Map;

import service.extension.web.bridge.UserInfoBridge;
import service.extension.web.bridge.ZwwlBridge;
import service.extension.web.client.CacheWebViewClient;
import service.extension.web.view.ZwwlView;
import service.interfaces.ServiceTransfer;
import service.interfaces.zwwl.ZwwlServiceTransfer;
import service.web.system.AgentWebChromeClient;
import service.web.system.AgentWebView;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.StatusBarUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

public abstract class BaseWebActivity extends BaseAppCompatActivity implements ZwwlView, OnRefreshListener, View.OnClickListener, CommonPaddingView.PaddingViewListener, EventListener {
    protected WebView webView;
    protected AgentWebView agentWebView;

    protected SwipeRefreshContainer swipeRefreshContainer;
    protected RelativeLayout rootLayout;
    protected CommonPaddingView paddingView;
    protected CustomHeaderView headerView;
    private LoadingDialog2 loadingDialog;

    /**
     * Shared key/value store for bridge calls. Keys read here are eventDispatchFunction,
     * callbackId, callbackFunction and url, and onDestroy clears the map.
     */
    protected Map<String, Object> args = new HashMap<>();
    /**
     * Set to true by getUrl and to false by loadCustomUrl; onBackPressed reads it to decide
     * between reloading the page URL and leaving.
     */
    private boolean atHomePage = true;
    /**
     * Written by enableRefresh and disableRefresh; initData reads it together with
     * isAlwaysRefresh.
     */
    private boolean refreshEnabled;

    @Override
    protected Object getLayout() {
        return R.layout.activity_web;
    }

    protected abstract String getPageTitle();

    protected abstract String getPageUrl();

    protected abstract String getHeaderColor();

    protected abstract boolean hasNativeHeader();

    protected abstract boolean hasShareButton();

    protected abstract boolean isAlwaysRefresh();

    protected abstract boolean isLoadingEnabled();

    /**
     * Resetting atHomePage here as a side effect means every reload of the subclass URL (initial
     * load, back, retry buttons) marks the activity as home again.
     */
    private String getUrl() {
        atHomePage = true;
        return getPageUrl();
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        // Registered before the views are built and unregistered in onDestroy with the same type
        // 2, the only type onEvent handles.
        EventDispatcher.getInstance().register(2, this);
        super.initViews(savedInstanceState);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        swipeRefreshContainer = (SwipeRefreshContainer) findViewById(R.id.swipe_container);
        paddingView = (CommonPaddingView) findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);

        //创建webview
        agentWebView = new AgentWebView(createWebView(), new CacheWebViewClient(), createChromeClient());
        // The activity is handed to AgentWebView in two roles, as bridge view and as web flow.
        agentWebView.setBridge2View(this);
        agentWebView.setWebFlow(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        agentWebView.getWebView().setLayoutParams(params);
        //添加到swipe Container 然后关闭插拔和下拉刷新
        swipeRefreshContainer.setTargetView(agentWebView.getWebView());
        // Pull-to-refresh starts off; initData turns it back on when isAlwaysRefresh or
        // refreshEnabled is true.
        swipeRefreshContainer.setRefreshEnabled(false);
        swipeRefreshContainer.setLoadMoreEnabled(false);
        swipeRefreshContainer.setOnRefreshListener(this);
        //统计
        StatHelper.trackWebView(this, agentWebView.getWebView(),agentWebView.getWebChromeClient());
        // Runs last because it loads the URL into the web view created above.
        initData();
    }

    private void initData() {
        if (isAlwaysRefresh() || refreshEnabled) {
            swipeRefreshContainer.setRefreshEnabled(true);
        }
        // The buttons are looked up only when the header is injected; with a native header both
        // stay null, which is why later code null-checks shareButton.
        if (!hasNativeHeader()) {
            addHeaderView();
            shareButton = (ImageView) findViewById(R.id.iv_share);
            backButton = (ImageView)findViewById(R.id.iv_left);
            if (hideBackImage()){
                // INVISIBLE rather than GONE keeps the arrow's space, so the title does not shift.
                backButton.setVisibility(View.INVISIBLE);
            }else {
                backButton.setVisibility(View.VISIBLE);
            }
        }
        if (hasShareButton() && shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        }
        // setTitle only reaches a view when headerView exists, so with a native header this has no
        // visible effect.
        if (!TextUtils.isEmpty(getPageTitle())) {
            setTitle(getPageTitle());
        } else {
            setTitle("学习乐园");
        }
        // getUrl is called twice and sets atHomePage both times; a null URL closes the activity,
        // while an empty string is still passed to loadUrl.
        if (getUrl()!= null){
            agentWebView.loadUrl(getUrl());
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (agentWebView != null){
            agentWebView.destroy();
        }
        args.clear();
        EventDispatcher.getInstance().unregister(2, this);
        super.onDestroy();
    }

    /**
     * Empty URLs are ignored; a loaded custom URL clears atHomePage, so the next back press
     * returns to the page URL instead of leaving.
     */
    protected void loadCustomUrl(String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        atHomePage = false;
        agentWebView.loadUrl(url);
    }

    @Override
    public void disableRefresh() {
        swipeRefreshContainer.setRefreshEnabled(false);
        refreshEnabled = false;
    }

    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        // A no-op when the subclass uses a native header.
        if (headerView != null) {
            headerView.titleView.setText(title);
        }
    }

    @Override
    public void setHeadBackground(String color) {
        // parseColor throws on a bad color string; headerView is null when a native header is used.
        if (headerView != null) {
            headerView.setBackgroundColor(Color.parseColor(color));
        }
        //状态栏颜色，只有5.0以上才会生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color));
        }
    }

    @Override
    public void eventDispatch(String dispatchFunction, String event, ValueCallback<String> callback) {
        if (TextUtils.isEmpty(dispatchFunction) || agentWebView == null) {
            return;
        }
        // event is placed inside single quotes unescaped, so a quote in it ends the JS string
        // early. Nothing runs until a page has stored its dispatch function.
        final String method = "javascript:" + dispatchFunction + "('" + event + "');";
        // Posted to the main thread because WebView methods must be called on the UI thread, and
        // callers such as onPause may run elsewhere.
        ContextInitializer.create().task(new Runnable() {
            @Override
            public void run() {
                if (agentWebView != null && agentWebView.getWebView() != null) {
                    try{
                        // If evaluateJavascript throws an Exception, the script is loaded as a
                        // javascript: URL instead, and callback then receives nothing.
                        agentWebView.getWebView().evaluateJavascript(method,callback);
                    }catch (Exception e){
                        agentWebView.loadUrl(method);
                    }
                }
            }
        }).onMainThread().execute();
    }

    @Override
    public void setStatusBarColor() {
        super.setStatusBarColor();
        if (!TextUtils.isEmpty(getHeaderColor())) {
            // getHeaderColor is expected without the leading '#'; "FF6600" becomes "#FF6600".
            setHeadBackground("#" + getHeaderColor());
        }
    }

    @Override
    public String getStatusBarHeight() {
        return null;
    }

    @Override
    public void tryLogin() {
        // The two intent flags are OR-ed into one value for the login page.
        ServiceTransfer.$().getPassport().gotoLoginPage(true, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
    }

    @Override
    public void enableRefresh() {
        swipeRefreshContainer.setRefreshEnabled(true);
        refreshEnabled = true;
    }

    @Override
    public void loginoutAndTryLogin() {
        // Event type 23 goes out with a null payload; this class does not handle it itself.
        EventDispatcher.getInstance().dispatch(new EventMessage(23, null));
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void openPicture(String url, int x, int y, int width, int height) {

    }

    @Override
    public void showTitleRightButtons(String callbackId, String callbackFunction, JSONObject buttons) {

    }

    @Override
    public void allowSlide(JSONObject object) {
        // A missing "allowSlide" key unboxes null and lands in the catch block. true lets
        // rootLayout and its parents intercept touches again, and false stops them, so the page
        // keeps horizontal swipes.
        try {
            if (object != null) {
                boolean allowSlide = object.getBoolean("allowSlide");
                if (allowSlide) {
                    if (rootLayout != null) {
                        rootLayout.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if (rootLayout != null) {
                        rootLayout.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any construction failure returns null. The stack trace is printed only when it matches one
     * of the three missing-WebView messages; other failures return null without output.
     */
    protected WebView createWebView() {
        try {
            webView = new WebView(this);
            return webView;
        } catch (Exception e) {
            String info = Log.getStackTraceString(e);
            if (info.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || info.contains("java.lang.RuntimeException: Cannot load WebView")
                    || info.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            }
            return null;
        }
    }

    protected AgentWebChromeClient createChromeClient() {
        return new AgentWebChromeClient();
    }

    @Override
    public void showLoadFail(boolean show) {
        // Passing false does nothing; the error state is cleared only by showLoading(false) or a
        // successful onLoadFinish.
        if (show) {
            if (paddingView != null) {
                paddingView.setViewState(CommonPaddingView.STATE_ERROR);
            }
        }
    }

    @Override
    public void showLoadingDialog(String message) {
        // One dialog instance is reused; each call updates its message and shows it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.setMessage(message);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        // The false branch also cancels the AgentWebView timeout and re-enables the share button
        // that onLoadStart disabled.
        if (isLoading) {
            paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        } else {
            agentWebView.removeTimeoutHandler();
            paddingView.hide();
            if (shareButton!=null){
                shareButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Only notifies the page; the spinner keeps turning until the page side causes
        // onRefreshFinish.
        eventDispatch(getArg("eventDispatchFunction", ""), "trigerPullRefresh", null);
    }

    @Override
    public void onRefreshFinish() {
        swipeRefreshContainer.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // The back view is compared by identity, and the share button by id.
        if (headerView != null && v == headerView.backView) {
            onHeaderBackClick();
        } else if(v.getId() == R.id.iv_share){
            onShareClick();
        }
    }


    @Override
    public void onBackPressed() {
        // Away from home, back reloads the page URL, which also resets atHomePage. From a custom
        // URL, the first press returns to the page URL and the second leaves the activity.
        if (!atHomePage) {
            agentWebView.loadUrl(getUrl());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        // Both retry buttons on the padding view reload the subclass URL, so they also reset
        // atHomePage.
        agentWebView.loadUrl(getUrl());
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        agentWebView.loadUrl(getUrl());
    }

    @Override
    public ViewGroup getRootView() {
        return rootLayout;
    }

    @Override
    public void showLoginDialog() {

    }

    /**
     * Empty hooks for subclasses, called from onClick.
     */
    public void onHeaderBackClick() {
    }

    public void onShareClick() {
    }

    @Override
    public void onProgressChanged(int newProgress, String url) {

    }

    @Override
    public void onTimeOut() {
        paddingView.setViewState(CommonPaddingView.STATE_ERROR);
    }

    @Override
    public void doShare(String title, String description, String imageUrl, String url, String titleDesc, String detailsDesc, String fromType) {
        ZwwlServiceTransfer.$().getiShare().showShareWapDialog(this, title, description, url, imageUrl, titleDesc, detailsDesc, fromType);
    }

    @Override
    public String onExtraBridge(String handler, String action, boolean sync, String callbackId, String callbackFunction, JSONObject params) {
        // The handler name selects a static reflected Method, invoked with a null receiver and
        // this activity as its last argument. Unknown handlers and any exception both return null.
        try {
            if ("zwwl".equals(handler)) {
                return (String) ZwwlBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, this);
            } else if ("UserInfo".equals(handler)) {
                return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, this);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onJsCallback(final String callbackId, final String callbackFunction, final String result) {
        // Hops to the main thread for the same WebView threading rule as eventDispatch.
        ContextInitializer.create().task(new Runnable() {
            @Override
            public void run() {
                if (agentWebView != null) {
                    agentWebView.evaluateJavascript(callbackId, callbackFunction, result, null);
                }
            }
        }).onMainThread().execute();
    }

    @Override
    public WebView getWebView() {
        return agentWebView.getWebView();
    }

    @Override
    public <T> void putArg(String key, T value) {
        args.put(key, value);
    }

    @Override
    public void removeArg(String key) {
        args.remove(key);
    }

    @Override
    public <T> T getArg(String key, T defaultValue) {
        // A missing key and a stored null both return defaultValue. The cast is unchecked, so a
        // mismatched T fails with ClassCastException at the caller's assignment.
        Object val = args.get(key);
        if (val == null) {
            return defaultValue;
        }
        return (T) val;
    }

    @Override
    public void exeRoute(String url, String callbackId, String callbackFunction) {
        ServiceTransfer.$().getRouter().route(this, url);
    }

    /**
     * On API 21+ content is laid out under a transparent status bar; on 19–20 the
     * translucent-status flag is set instead. Light mode is applied on every version.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    public void onEvent(EventMessage event) {
        // Only type 2, the type registered in initViews, is handled, and it is forwarded to the
        // page as "userLoginStatusChange".
        switch (event.getType()) {
            case 2:
                eventDispatch(getArg("eventDispatchFunction", ""), "userLoginStatusChange", null);
                break;
        }
    }

    public void onCustomEvent(int eventId, String data){}

    private void addHeaderView() {
        // The header gets the id layout_head so the swipe container and padding view can be placed
        // BELOW it, by adding rules to their existing layout params.
        headerView = new CustomHeaderView(this);
        headerView.setId(R.id.layout_head);
        headerView.backView.setOnClickListener(this);
        RelativeLayout.LayoutParams swipeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(headerView, swipeParams);
        ((RelativeLayout.LayoutParams) swipeRefreshContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
        ((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
    }

    @Override
    public void onLoadFinish(boolean failed, String currentUrl) {
        // With no network, or a failed load, the padding view shows the error state (1); a good
        // load hides it.
        if (!NetworkUtils.isNetworkAvailable()) {
            paddingView.setViewState(CommonPaddingView.STATE_ERROR);
        } else if(failed){
            paddingView.setViewState(CommonPaddingView.STATE_ERROR);
        }else {
            // Only a successful load cancels the timeout, so a failed load can still reach
            // onTimeOut.
            agentWebView.removeTimeoutHandler();
            paddingView.hide();
        }
    }

    public void handlePendingCallback() {
        // Both callback keys are read and then removed, so a pending callback is answered at most
        // once.
        final String callbackId = getArg("callbackId", null);
        final String callbackFunction = getArg("callbackFunction", null);
        removeArg("callbackId");
        removeArg("callbackFunction");
        if (callbackId != null) {
            // Reports success as {"status":1}; any stored "url" stays in args on this path.
            onJsCallback(callbackId, callbackFunction, buildStatusJson(true));
        } else {
            final String customUrl = getArg("url", null);
            if (!TextUtils.isEmpty(customUrl)) {
                removeArg("url");
                // Without a pending callback, a stored url is consumed and loaded after 300 ms. It
                // goes straight to agentWebView, bypassing loadCustomUrl, so atHomePage is
                // unchanged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        agentWebView.loadUrl(customUrl);
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onLoadStart(String currentUrl) {
        // The share button stays disabled until showLoading(false) re-enables it.
        paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        if (shareButton!=null){
            shareButton.setEnabled(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle changes are forwarded to the page as "webviewAppear" and "webviewDisappear";
        // they are no-ops until a dispatch function is stored.
        eventDispatch(getArg("eventDispatchFunction", ""), "webviewAppear", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventDispatch(getArg("eventDispatchFunction", ""), "webviewDisappear", null);
    }

    /**
     * Produces {"status":1} for true and {"status":0} for false.
     */
    public String buildStatusJson(boolean success) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", success ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
    /**
     * Subclasses override this to hide the back arrow; it is read only when the header is
     * injected.
     */
    public boolean hideBackImage() {
        return false;
    }

    /**
     * Both fields are assigned only in initData's injected-header branch, otherwise null.
     */
    private ImageView backButton;
    private ImageView shareButton;
}
