/*
 * Shows a web page in a dialog pinned to the right edge of the screen, with an optional header, a
 * share button and a pull-to-refresh wrapper around an AgentWebView. The constructor stores the
 * options and sizes the window. It then calls initWebView, which builds the view tree, and
 * applyConfig, which applies the options to those views and loads the url, so the two must run in
 * that order. Page callbacks (onLoadStart, onLoadFinish, showLoading, onTimeOut) move the padding
 * view between loading, error and content states. The params map holds per-page values such as the
 * dispatch function name and pending callback ids, shared by bridge calls, getArg and
 * dispatchCallback.
 */
package service.extension.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.ScreenUtils;

import executor.core.ContextInitializer;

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

import uniform.custom.widget.BaseViewDialog;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

/**
 * Serves as the ZwwlView handed to the zwwl and UserInfo bridges, and as the web flow and bridge
 * view of its AgentWebView, so page events and JavaScript calls both come back here.
 */
public class WebDialog extends BaseViewDialog implements
        ZwwlView,
        OnRefreshListener, View.OnClickListener,
        CommonPaddingView.PaddingViewListener {
    protected CustomHeaderView header;
    protected AgentWebView webView;
    /**
     * Values are cast without a check on read in getArg, so a caller must ask for the same type
     * that was stored; releaseWebView clears the map.
     */
    protected Map<String, Object> params = new HashMap<>();
    protected RelativeLayout container;
    protected SwipeRefreshContainer swipeContainer;
    protected CommonPaddingView paddingView;
    protected String url;
    /**
     * Set by enableRefresh and disableRefresh; applyConfig reads it during construction, when it
     * is still false, so at that point autoRefresh alone decides.
     */
    private boolean refreshEnabled;
    /**
     * Holds the platform WebView made by createWebView, or null if construction threw.
     */
    protected WebView rawWebView;
    private LoadingDialog2 loadingDialog;
    private ImageView shareButton, leftButton;

    /**
     * Constructor options, read once by applyConfig.
     */
    private boolean  showShare,hideHeader,autoRefresh;
    private  String title;
    public WebDialog(Context context, String title, boolean showShare,boolean hideHeader,boolean autoRefresh,String url) {
        super(context);
        this.title=title;
        this.showShare=showShare;
        this.hideHeader=hideHeader;
        this.autoRefresh=autoRefresh;
        this.url=url;
        //这里采用手动布局windows的方法
        Window window = dialog.getWindow();
        int height = ScreenUtils.getScreenWidth();
        int width = ScreenUtils.getScreenWidth();
        // Clearing FLAG_DIM_BEHIND leaves whatever is behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The window is 30% by 45% of the measured values; if both are 1080, the layout is 324
        // wide and 486 high.
        window.setLayout((int) (width * 0.3), (int) (height * 0.45));
        window.setGravity(Gravity.RIGHT);
        // applyConfig uses container, swipeContainer and webView, which only initWebView assigns.
        initWebView();
        applyConfig();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_web, null);
    }

    @Override
    public void onClick(View view) {
        // header is null when the header was hidden, so it is checked before its back view is
        // compared.
        if (header != null && view == header.backView) {
            dismiss();
        } else if (view == shareButton) {
            // Asks the page to handle sharing by sending "setShare" to the page's dispatch
            // function; with no stored function name, eventDispatch does nothing.
            eventDispatch(getArg("eventDispatchFunction", ""), "setShare", null);
        }
    }

    @Override
    public void allowSlide(JSONObject args) {
        if (args != null) {
            try {
                // True lets parent views intercept touches on the container again; false asks them
                // not to. A missing key gives null, which fails to unbox and is caught below.
                if (args.getBoolean("allowSlide")) {
                    if (container != null) container.requestDisallowInterceptTouchEvent(false);
                } else {
                    if (container != null) container.requestDisallowInterceptTouchEvent(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void closeView() {
        // Dismisses only a dialog that exists and is showing.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void disableRefresh() {
       swipeContainer.setPullRefreshEnabled(false);
        refreshEnabled = false;
    }

    @Override
    public void doShare(String title, String description, String imageUrl, String url, String titleDesc, String detailsDesc, String fromType) {
        // The context is cast to Activity, so a dialog built with a non-Activity context throws
        // ClassCastException here.
        ZwwlServiceTransfer.$().getiShare().showShareWapDialog((Activity) context, title, description, url, imageUrl, titleDesc, detailsDesc, fromType);
    }

    @Override
    public void enableRefresh() {
       swipeContainer.setPullRefreshEnabled(true);
        refreshEnabled = true;
    }

    @Override
    public void eventDispatch(final String dispatchFunction, final String event, final ValueCallback valueCallback) {
        // Does nothing when no dispatch function is stored (the default "") or when there is no
        // web view.
        if (!TextUtils.isEmpty(dispatchFunction) && webView != null) {
            // Same quoting rule as in WebFragment: the event is put inside single quotes without
            // escaping.
            final String js = "javascript:" + dispatchFunction + "('" + event + "');";
            // The script runs on the main thread, and the web view is checked again when the task
            // runs rather than when it was scheduled.
            ContextInitializer.create().task(new Runnable() {
                @Override
                public void run() {
                    if (webView == null || webView.getWebView() == null) return;
                    try {
                        // If evaluateJavascript throws, the same javascript: URL is loaded
                        // instead. For example, function "onEvt" and event "esc" give
                        // javascript:onEvt('esc');
                        webView.getWebView().evaluateJavascript(js, valueCallback);
                    } catch (Exception e) {
                        webView.loadUrl(js);
                    }
                }
            }).onMainThread().execute();
        }
    }

    @Override
    public void exeRoute(String url, String callbackId, String callbackFunction) {
        // Only the url and the dialog's context reach the router.
        ServiceTransfer.$().getRouter().route(context, url);
    }

    @Override
    public <T> T getArg(String key, T defaultValue) {
        // A missing key and a stored null both return the default. For example,
        // getArg("eventDispatchFunction", "") gives "" until the page stores a name.
        Object value = params.get(key);
        return value == null ? defaultValue : (T) value;
    }


    /**
     * Hook for subclasses; when it returns true, applyConfig hides leftButton, which is looked up
     * only when a header is added.
     */
    public boolean hidesLeftButton() {
        return false;
    }

    /**
     * Adds the header to the container, then places swipeContainer and paddingView below it; the
     * id must be set before the BELOW rules refer to R.id.layout_head.
     */
    private void addHeader() {
        header = new CustomHeaderView(context);
        header.setId(R.id.layout_head);
        header.backView.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(header, layoutParams);
        ((RelativeLayout.LayoutParams) swipeContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
        ((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
    }

    private void applyConfig( ) {
        // 上拉下拉默认为false
        if( autoRefresh|| refreshEnabled){
            // initWebView switched pull-to-refresh off, so it is on only when turned on here.
            swipeContainer.setPullRefreshEnabled(true);
        }

        if (!hideHeader) {
            addHeader();
            // The share and left buttons are searched for only after the header has been added.
            shareButton = (ImageView) container.findViewById(R.id.iv_share);
            leftButton = (ImageView) container.findViewById(R.id.iv_left);
        }
        if (hidesLeftButton()) {
            leftButton.setVisibility(View.GONE);
        }
        if( showShare) {
            // The share button is shown and wired only when showShare is set and the button was
            // found.
            if (shareButton != null) {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(this);
            }
        }
        // An empty or null title falls back to a fixed title; setTitle has no effect without a
        // header.
        if (!TextUtils.isEmpty(title)) {
            setTitle( title);
        } else {
            setTitle("示例应用");
        }

        //设置页面的url
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // A null url dismisses the dialog while it is still being constructed.
            dismiss();
        }
    }
    
    private void initWebView() {
        // Finds the container, swipe wrapper and padding view in contentView.
        container = (RelativeLayout) contentView.findViewById(R.id.root);
        swipeContainer = (SwipeRefreshContainer) contentView.findViewById(R.id.swipe_container);
        paddingView = (CommonPaddingView) contentView.findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);
        // Wraps the WebView from createWebView with a caching client and the chrome client from
        // createChromeClient, then registers this dialog as bridge view and web flow so page
        // callbacks reach it.
        webView = new AgentWebView(createWebView(), new CacheWebViewClient(), createChromeClient());
        webView.setBridge2View(this);
        webView.setWebFlow(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.getWebView().setLayoutParams(layoutParams);
        swipeContainer.setContentView(webView.getWebView());
        // Refresh and load-more start off; applyConfig may turn refresh on.
        swipeContainer.setPullRefreshEnabled(false);
        swipeContainer.setLoadMoreEnabled(false);
        swipeContainer.setOnRefreshListener(this);
    }

    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    public String getStatusBarHeight() {
        return null;
    }

    @Override
    public WebView getWebView() {
        return webView.getWebView();
    }

    @Override
    public void hideLoadingDialog() {
        // loadingDialog stays null until showLoadingDialog is first called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void loginoutAndTryLogin() {
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        // Retry reloads the url given to the constructor.
        webView.loadUrl(url);
    }

    @Override
    public String onExtraBridge(String handler, String action, boolean sync, String callbackId, String callbackFunction, JSONObject params) {
        try {
            // Each handler name goes to the static HANDLE_METHOD of its bridge class, invoked with
            // a null target and this dialog as the view. The bridge's string result is returned;
            // an unknown handler or a failed invocation returns null.
            if ("zwwl".equals(handler)) {
                return (String) ZwwlBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, this);
            } else if ("UserInfo".equals(handler)) {
                return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onJsCallback(final String callbackId, final String callbackFunction, final String result) {
        // Posted to the main thread; the callback id, function and result are passed to
        // AgentWebView.evaluateJavascript.
        ContextInitializer.create().task(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(callbackId, callbackFunction, result, null);
                }
            }
        }).onMainThread().execute();
    }

    @Override
    public void onLoadFinish(boolean failed, String url) {
        // Without a network connection the error view is shown whatever the failed flag says.
        if (!NetworkUtils.isNetworkAvailable()) {
            paddingView.setViewState(CommonPaddingView.STATE_ERROR);
        } else if (failed) {
            paddingView.setViewState(CommonPaddingView.STATE_ERROR);
        } else {
            // On a good load the timeout is removed; the page shows itself through showLoading(false).
            webView.removeTimeoutHandler();
        }
    }

    @Override
    public void onLoadStart(String url) {
        // Sharing is disabled while a page loads; showLoading(false) enables it again.
        paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        if (shareButton != null) shareButton.setEnabled(false);
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        webView.loadUrl(url);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is forwarded to the page as the "trigerPullRefresh" event; the spinner
        // stops when onRefreshFinish is called.
        eventDispatch(getArg("eventDispatchFunction", ""), "trigerPullRefresh", null);
    }

    @Override
    public void onRefreshFinish() {
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onTimeOut() {
        // A load timeout shows the error view.
        paddingView.setViewState(CommonPaddingView.STATE_ERROR);
    }

    @Override
    public void onProgressChanged(int newProgress, String url) {

    }


    /**
     * Destroys the web view and clears params; the webView field stays assigned.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.destroy();
        }
        params.clear();
    }

    @Override
    public void openPicture(String url, int x, int y, int width, int height) {
    }

    @Override
    public void removeArg(String key) {
        params.remove(key);
    }

    @Override
    public void setHeadBackground(String color) {
    }

    @Override
    public void setTitle(String title) {
        // Without a header the title is ignored.
        if (header != null) header.titleView.setText(title);
    }

    @Override
    public void showLoginDialog() {
    }

    @Override
    public void showLoadFail(boolean show) {
        // Passing false does nothing; it does not hide an error view already shown.
        if (show && paddingView != null) {
            paddingView.setViewState(CommonPaddingView.STATE_ERROR);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        } else {
            // The timeout is removed before the content is shown, so onTimeOut does not replace
            // visible content with the error view.
            webView.removeTimeoutHandler();
            paddingView.showContent();
            if (shareButton != null) shareButton.setEnabled(true);
        }
    }

    @Override
    public void showLoadingDialog(String title) {
        // One LoadingDialog2 is created lazily and reused, with its message replaced on each call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(context);
            loadingDialog.setMessage(title);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage(title);
            loadingDialog.show();
        }
    }

    @Override
    public void showTitleRightButtons(String callbackId, String callbackFunction, JSONObject buttons) {
    }

    @Override
    public void tryLogin() {
    }

    @Override
    public <T> void putArg(String key, T value) {
        params.put(key, value);
    }

    public void sendEscEvent() {
        // Sends the "esc" event to the page's dispatch function.
        eventDispatch(getArg("eventDispatchFunction", ""), "esc", null);
    }

    // WebView 组件缺失时打印异常并返回 null
    protected WebView createWebView() {
        // Other failures return null without printing anything.
        try {
            rawWebView = new WebView(context);
            return rawWebView;
        } catch (Exception e) {
            String msg = Log.getStackTraceString(e);
            if (!msg.contains("android.content.pm.PackageManager$NameNotFoundException") && !msg.contains("java.lang.RuntimeException: Cannot load WebView") && !msg.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                return null;
            }
            e.printStackTrace();
            return null;
        }
    }

    protected AgentWebChromeClient createChromeClient() {
        return new AgentWebChromeClient();
    }

    /**
     * The page is sent "esc" while the web view still exists; only then is the web view destroyed,
     * params cleared and the dialog dismissed.
     */
    public void resetPage() {
        sendEscEvent();
        releaseWebView();
        dismiss();
    }

    public void dispatchCallback() {
        // The pending callback id and function are read and removed first, so each callback is
        // delivered at most once.
        final String id = getArg("callbackId", null);
        final String function = getArg("callbackFunction", null);
        removeArg("callbackId");
        removeArg("callbackFunction");
        if (id != null) {
            // With a callback id, the page receives {"status":1} and no url is loaded.
            onJsCallback(id, function, buildStatusJson(true));
            return;
        }
        // Without a callback id, a stored non-empty url is removed and loaded 300 ms later on the
        // Handler of the calling thread's Looper.
        final String url = getArg("url", null);
        if (!TextUtils.isEmpty(url)) {
            removeArg("url");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            }, 300);
        }
    }

    /**
     * Gives {"status":1} for true and {"status":0} for false.
     */
    public String buildStatusJson(boolean succ) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", succ ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
