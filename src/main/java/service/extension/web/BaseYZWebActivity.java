/*
 * Hosts a web page inside an activity. initViews wraps the WebView from createWebView in an
 * AgentWebView, puts it in a swipe-refresh container, and then initData sets the header, title and
 * start URL from the abstract hooks that subclasses fill in. The activity serves as the page's
 * view and web-flow callback, so load-start, load-finish, failure and timeout callbacks move a
 * padding view between its loading, error and hidden states. Calls back into the page go through
 * eventDispatch and onJsCallback, and both run on the main thread. Resume, pause, pull-to-refresh
 * and event type 2 each send a named event to the function stored under "eventDispatchFunction" in
 * the shared args map, which onDestroy clears.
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
import component.event.EventMessage;
import component.event.EventListener;
import component.analytics.StatHelper;
import component.toolkit.utils.NetworkUtils;

import async.executor.ContextInitializer;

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

/**
 * The activity takes on the view, refresh, click, padding-view and event listener roles itself, so
 * each of those components calls back into this one instance.
 */
public abstract class BaseYZWebActivity extends BaseAppCompatActivity implements ZwwlView, OnRefreshListener, View.OnClickListener, CommonPaddingView.PaddingViewListener, EventListener {

    protected AgentWebView agentWebView;

    protected WebView webView;

    protected CommonPaddingView paddingView;

    protected SwipeRefreshContainer swipeContainer;

    protected RelativeLayout container;

    /**
     * Set by enableRefresh and disableRefresh; initData checks it together with
     * isAlwaysRefreshable to decide whether pull-to-refresh starts enabled.
     */
    private boolean refreshEnabled;

    protected CustomHeaderView header;

    /**
     * String-keyed values that getArg, putArg, removeArg and resumeCallback share; a missing key
     * and a key mapped to null read the same way.
     */
    protected Map<String, Object> args = new HashMap<>();

    private ImageView shareButton;

    private ImageView leftButton;

    @Override
    protected Object getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews(Intent data) {
        // The activity registers for type 2 before anything else, so onEvent can fire from this
        // point on; onDestroy unregisters the same type.
        EventDispatcher.getInstance().register(2, this);
        super.initViews(data);
        container = (RelativeLayout) findViewById(R.id.container);
        swipeContainer = (SwipeRefreshContainer) findViewById(R.id.swipe_container);
        paddingView = (CommonPaddingView) findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);
        // createWebView returns null when WebView construction throws, and that null is passed on
        // here unchanged.
        agentWebView = new AgentWebView(createWebView(), new CacheWebViewClient(), createChromeClient());
        agentWebView.setBridge2View(this);
        agentWebView.setWebFlow(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        agentWebView.getWebView().setLayoutParams(layoutParams);
        swipeContainer.setContentView(agentWebView.getWebView());
        // Refresh and load-more start off; initData turns refresh back on if the subclass or an
        // earlier enableRefresh asks for it.
        swipeContainer.setRefreshEnabled(false);
        swipeContainer.setLoadMoreEnabled(false);
        swipeContainer.setOnRefreshListener(this);
        StatHelper.trackWebView(this, agentWebView.getWebView(), agentWebView.getWebChromeClient());
        // initData has to run last, because it may enable refresh on the swipe container and loads
        // the start URL through agentWebView, both wired above.
        initData();
    }

    /**
     * On API 21 and above the layout extends under a transparent status bar. On API 19 and 20 the
     * translucent-status flag is OR-ed into the existing window flags so the other flags stay set.
     * Dark status bar text is requested in every case.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
        StatusBarUtils.setStatusBarDarkText(this, true);
    }

    private void addHeaderView() {
        header = new CustomHeaderView(this);
        // The fixed id is what the two BELOW rules below anchor to; without it the swipe container
        // and padding view would overlap the header.
        header.setId(R.id.layout_head);
        header.leftView.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(header, layoutParams);
        ((RelativeLayout.LayoutParams) swipeContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
        ((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
    }

    protected abstract String getHeadColor();

    protected abstract boolean hasCustomHeader();

    protected abstract boolean showShareButton();

    @Override
    protected void onDestroy() {
        if (agentWebView != null) {
            agentWebView.destroy();
        }
        args.clear();
        EventDispatcher.getInstance().unregister(2, this);
        super.onDestroy();
    }

    protected abstract boolean isLoadingEnabled();

    protected abstract boolean isAlwaysRefreshable();

    /**
     * 每一个子类需要定义默认主页面访问链接
     */
    protected abstract String getPageUrl();

    protected abstract String getDefaultTitle();

    /**
     * Order matters: the default header must exist before setTitle, because setTitle does nothing
     * while header is null. A null page URL finishes the activity instead of loading anything.
     */
    private void initData() {
        if (isAlwaysRefreshable() || refreshEnabled) {
            swipeContainer.setRefreshEnabled(true);
        }
        if (!hasCustomHeader()) {
            addHeaderView();
            shareButton = (ImageView) findViewById(R.id.iv_share);
            leftButton = (ImageView) findViewById(R.id.iv_left);
        }
        // leftButton is looked up only when the default header is added; a custom header keeps its own.
        if (hideBackImage() && leftButton != null) {
            leftButton.setVisibility(View.GONE);
        }
        // With a custom header shareButton stays null, so showShareButton has no effect there.
        if (showShareButton() && shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        }
        // A null or empty default title falls back to the fixed literal below.
        if (!TextUtils.isEmpty(getDefaultTitle())) {
            setTitle(getDefaultTitle());
        } else {
            setTitle("双师小课");
        }
        if (getPageUrl() != null) {
            agentWebView.loadUrl(getPageUrl());
        } else {
            finish();
        }
    }

    public boolean hideBackImage() {
        return false;
    }

    @Override
    public void showLoginDialog() {

    }

    @Override
    public void setHeadBackground(String colorString) {
        // colorString must be a format Color.parseColor accepts, such as "#RRGGBB". Otherwise
        // parseColor throws. The status bar colour is only changed on API 21 and above. A custom
        // header has no default header to colour.
        if (header != null) {
            header.setBackgroundColor(Color.parseColor(colorString));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(colorString));
        }
    }

    @Override
    public void setTitle(String title) {
        if (header != null) {
            header.titleView.setText(title);
        }
    }

    @Override
    public void showLoadingDialog(String message) {
        // The dialog is built once and reused; each call replaces its message and shows it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.setMessage(message);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }
    }

    private LoadingDialog2 loadingDialog;

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Subclasses may override this. On failure null is returned instead of an exception; the stack
     * trace is printed only when it matches one of the three WebView-provider messages listed, and
     * any other failure returns null without printing.
     */
    protected WebView createWebView() {
        try {
            webView = new WebView(this);
            return webView;
        } catch (Exception e) {
            String stackTraceString = Log.getStackTraceString(e);
            if (stackTraceString.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || stackTraceString.contains("java.lang.RuntimeException: Cannot load WebView")
                    || stackTraceString.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Called once from initViews; subclasses can override it to supply their own chrome client.
     */
    protected AgentWebChromeClient createChromeClient() {
        return new AgentWebChromeClient();
    }

    /**
     * Only a true value changes state, to the error view. A false value leaves the current view as
     * it is.
     */
    @Override
    public void showLoadFail(boolean show) {
        if (show) {
            if (paddingView != null) {
                paddingView.setViewState(CommonPaddingView.STATE_ERROR);
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Showing loading sets the loading state. Hiding it also removes the AgentWebView timeout
        // handler and re-enables the share button that onLoadStart disabled.
        if (show) {
            paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        } else {
            agentWebView.removeTimeoutHandler();
            paddingView.hide();
            if (shareButton != null) {
                shareButton.setEnabled(true);
            }
        }
    }

    @Override
    public void loginoutAndTryLogin() {
        // Only sends event type 23 with no payload; what follows is up to whatever listens for
        // that type.
        EventDispatcher.getInstance().dispatch(new EventMessage(23, null));
    }

    @Override
    public void tryLogin() {

        ServiceTransfer.$().getPassport().gotoLoginPage(true, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
    }

    @Override
    public void showTitleRightButtons(String callbackId, String callbackFunction, JSONObject buttons) {

    }

    @Override
    public void allowSlide(JSONObject jb) {
        // A true "allowSlide" lets the container's parents intercept touches again, and false asks
        // them not to. A null object, or any exception while reading the key, leaves the setting
        // unchanged.
        if (jb != null) {
            try {
                if (jb.getBoolean("allowSlide")) {
                    if (container != null) {
                        container.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if (container != null) {
                        container.requestDisallowInterceptTouchEvent(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void eventDispatch(String dispatchFunction, final String event, final ValueCallback callback) {
        // With the empty default that getArg supplies, nothing is sent to the page.
        if (!TextUtils.isEmpty(dispatchFunction) && agentWebView != null) {
            // The script is built by string concatenation, and event is wrapped in single
            // quotes. For example, function "f" and event "webviewAppear" give
            // "javascript:f('webviewAppear');".
            final String arg = "javascript:" + dispatchFunction + "('" + event + "');";
            // The script runs on the main thread. evaluateJavascript is tried first, and if it
            // throws, the same javascript: URL is loaded instead; on that path callback is never
            // invoked.
            ContextInitializer.create().task(new Runnable() {
                @Override
                public void run() {
                    if (agentWebView != null && agentWebView.getWebView() != null) {
                        try {
                            agentWebView.getWebView().evaluateJavascript(arg, callback);
                        } catch (Exception e) {
                            agentWebView.loadUrl(arg);
                        }
                    }
                }
            }).onMainThread().execute();
        }
    }

    @Override
    public void openPicture(String url, int x, int y, int width, int height) {

    }

    @Override
    public String getStatusBarHeight() {
        return null;
    }

    @Override
    public void onJsCallback(String callbackId, String callbackFunction, String result) {
        // Posts to the main thread and hands the callback id, function name and result to
        // AgentWebView, with no result callback.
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
    public void setStatusBarColor() {
        super.setStatusBarColor();
        // This runs after the base class sets its colour, so a non-empty head colour replaces it
        // for the header, and for the status bar on API 21 and above.
        if (!TextUtils.isEmpty(getHeadColor())) {
            // getHeadColor is expected without the leading '#', for example "FF0000" becomes
            // "#FF0000".
            setHeadBackground("#" + getHeadColor());
        }
    }

    @Override
    public void onLoadStart(String url) {
        // Each load start shows the loading state and disables share until showLoading(false)
        // turns it back on.
        paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        if (shareButton != null) {
            shareButton.setEnabled(false);
        }
    }

    @Override
    public void onLoadFinish(boolean failed, String url) {
        // With no network the error view is shown even if the load reported success. A successful
        // load with network only removes the timeout and leaves the padding view as it is.
        if (!NetworkUtils.isNetworkAvailable()) {
            paddingView.setViewState(CommonPaddingView.STATE_ERROR);
        } else {
            if (failed) {
                paddingView.setViewState(CommonPaddingView.STATE_ERROR);
            } else {
                agentWebView.removeTimeoutHandler();
            }
        }
    }

    @Override
    public void exeRoute(String url, String callbackId, String callbackFunction) {
        // callbackId and callbackFunction are ignored; the URL goes straight to the router with
        // this activity as context.
        ServiceTransfer.$().getRouter().route(this, url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is told it appears or disappears on every resume and pause, including the first
        // resume after creation.
        eventDispatch(getArg("eventDispatchFunction", ""), "webviewAppear", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventDispatch(getArg("eventDispatchFunction", ""), "webviewDisappear", null);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only notifies the page; the spinner keeps turning until the page
        // triggers onRefreshFinish.
        eventDispatch(getArg("eventDispatchFunction", ""), "trigerPullRefresh", null);
    }

    @Override
    public void onRefreshFinish() {
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void enableRefresh() {
        // Keeping refreshEnabled in step with the container lets initData's check reflect the last
        // choice.
        swipeContainer.setRefreshEnabled(true);
        refreshEnabled = true;
    }

    @Override
    public void disableRefresh() {
        swipeContainer.setRefreshEnabled(false);
        refreshEnabled = false;
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void onProgressChanged(int newProgress, String url) {

    }

    @Override
    public void doShare(String title, String description, String imageUrl, String url, String titleDesc, String detailsDesc, String fromType) {
        ZwwlServiceTransfer.$().getiShare().showShareWapDialog(this, title, description, url, imageUrl, titleDesc, detailsDesc, fromType);
    }

    @Override
    public String onExtraBridge(String handler, String action, boolean sync, String callbackId, String callbackFunction, JSONObject
            params) {
        // The handler name, matched case-sensitively, selects a HANDLE_METHOD that is invoked
        // reflectively with a null receiver and the activity as the last argument, so the argument
        // order must match that method. Any other handler, and any exception from the invocation
        // or the String cast, gives null.
        try {
            if ("zwwl".equals(handler)) {
                return (String) ZwwlBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, this);
            }

            if ("UserInfo".equals(handler)) {
                return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public WebView getWebView() {
        // Returns whatever AgentWebView holds, which can be null when createWebView failed.
        return agentWebView.getWebView();
    }

    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // The back icon is matched by identity with header.leftView and the share icon by id. Both
        // hooks below do nothing unless a subclass overrides them.
        if (header != null && view == header.leftView) {
            onHeaderLeftClick();
        } else if (view.getId() == R.id.iv_share) {
            onShareClick();
        }
    }

    public void onHeaderLeftClick() {

    }

    public void onShareClick() {

    }

    /**
     * true gives {"status":1} and false gives {"status":0}.
     */
    public String buildStatusJson(boolean status) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("status", status ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jb.toString();
    }

    /**
     * Both callback keys are read and then removed, so a later call cannot answer the same
     * callback twice. A pending callbackId gets {"status":1}. Otherwise a non-empty stored "url"
     * is removed and loaded after 300 ms, through a Handler on the calling thread's looper.
     */
    public void resumeCallback() {
        String callbackId = getArg("callbackId", null);
        String callbackFunction = getArg("callbackFunction", null);
        removeArg("callbackId");
        removeArg("callbackFunction");
        if (callbackId != null) {
            onJsCallback(callbackId, callbackFunction, buildStatusJson(true));
        } else {
            final String url = getArg("url", null);
            if (!TextUtils.isEmpty(url)) {
                removeArg("url");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        agentWebView.loadUrl(url);
                    }
                }, 300);
            }
        }
    }

    /**
     * The cast is unchecked, so a stored value of another type fails at the caller's assignment
     * rather than here. For example, storing 5 under "url" and reading it as a String throws in
     * the caller.
     */
    @Override
    public <T> T getArg(String key, T defaultValue) {
        Object value = args.get(key);
        if (value == null) {
            return defaultValue;
        }
        return (T) value;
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
    public void onDisableNetViewClicked(View view) {
        // Both retry actions reload the subclass's start URL, not the URL that failed.
        agentWebView.loadUrl(getPageUrl());
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        agentWebView.loadUrl(getPageUrl());
    }

    /**
     * A timeout moves the padding view to the error state, the same state a failed load shows.
     */
    @Override
    public void onTimeOut() {
        paddingView.setViewState(CommonPaddingView.STATE_ERROR);
    }

    public void onWebEvent(int eventType, String param) {

    }

    @Override
    public void onEvent(EventMessage event) {
        // Only type 2, the type registered in initViews, is forwarded to the page, as
        // "userLoginStatusChange".
        if (event.getType() == 2) {
            eventDispatch(getArg("eventDispatchFunction", ""), "userLoginStatusChange", null);
        }
    }
}
