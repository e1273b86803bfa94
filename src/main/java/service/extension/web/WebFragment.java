/*
 * Hosts a web page inside a fragment, using a YouzanBrowser wrapped by a WebViewHolder, with
 * pull-to-refresh and a padding view for loading and error states. initViews builds the views,
 * registers for event type 2 and wires the holder back to the fragment as web host and web flow.
 * It then calls initData, which reads the launch options from the args Bundle filled through
 * setArg and loads the url. Lifecycle hooks and login events reach the page through evaluateJs,
 * using the dispatch function name kept in params. onSaveInstanceState copies the launch options
 * so that onViewStateRestored can run initData again.
 */
package service.extension.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdkx5.YouzanBrowser;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.event.EventMessage;
import component.toolkit.utils.NetworkUtils;

import executor.core.ContextInitializer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import service.extension.web.bridge.UserInfoBridge;
import service.extension.web.bridge.ZwwlBridge;
import service.extension.web.bridge2.LoadingWebHost;
import service.extension.web.bridge2.WebHostView;
import service.extension.web.bridge2.WebViewHolder;
import service.interfaces.ServiceTransfer;
import service.interfaces.zwwl.ZwwlServiceTransfer;
import service.web.panel.WebFlow;

import uniform.custom.activity.BaseFragment;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

/**
 * Acts as the LoadingWebHost and WebFlow of its WebViewHolder, and listens for event type 2 from
 * EventDispatcher between initViews and onDestroy.
 */
public class WebFragment extends BaseFragment implements
        LoadingWebHost, WebFlow,
        CommonPaddingView.PaddingViewListener, View.OnClickListener, OnRefreshListener,
        EventListener {
    protected CustomHeaderView header;
    protected WebViewHolder presenter;
    /**
     * Page values stored by putArg, setPageParams and the bridges, and read by getArg; values are
     * cast without a check on read.
     */
    protected Map<String, Object> params = new HashMap<>();
    /**
     * Launch options written by setArg before the fragment is shown; initData and
     * onSaveInstanceState read them. Null if setArg was never called.
     */
    protected Bundle args;
    /**
     * Assigned by createBrowser; stays null if construction threw.
     */
    protected YouzanBrowser browser;
    protected SwipeRefreshContainer swipeContainer;
    protected CommonPaddingView paddingView;
    protected String url;
    /**
     * Written by enableRefresh and disableRefresh.
     */
    private boolean refreshEnabled;
    private LoadingDialog2 loadingDialog;

    @Override
    protected int getLayout() {
        return R.layout.fragment_web;
    }

    @Override
    public void onProgressChanged(int newProgress, String url) {
    }

    @Override
    public void setHeadBackground(String color) {
    }

    @Override
    public void showTitleRightButtons(String callbackId, String callbackFunction, JSONObject buttons) {
    }

    public void onPageEvent(int eventType, String data) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Paired with unregister(2, this) in onDestroy.
        EventDispatcher.getInstance().register(2, this);
        swipeContainer = (SwipeRefreshContainer) mContainer.findViewById(R.id.swipe_container);
        paddingView = (CommonPaddingView) mContainer.findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);
        // The holder wraps whatever createBrowser returned, including null.
        presenter = new WebViewHolder(createBrowser());
        presenter.setWebHost(this);
        presenter.setWebFlow(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        presenter.getBrowser().setLayoutParams(layoutParams);
        swipeContainer.setContentView(presenter.getBrowser());
        // Refresh and load-more start off; initData may turn refresh on.
        swipeContainer.setPullRefreshEnabled(false);
        swipeContainer.setLoadMoreEnabled(false);
        swipeContainer.setOnRefreshListener(this);
        // Runs last because it uses swipeContainer and presenter, which are assigned above.
        initData(args);
    }

    private void addHeader() {
        // Adds the header to the fragment's root, then places the swipe wrapper and padding view
        // below R.id.layout_head, which is set before the rules use it.
        header = new CustomHeaderView(getActivity());
        header.setId(R.id.layout_head);
        header.backView.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout) mContainer).addView(header, layoutParams);
        ((RelativeLayout.LayoutParams) swipeContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
        ((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
    }

    private void initData(Bundle arg) {
        // With a null Bundle, url keeps its current value, the title is null and every flag is
        // false.
        String title = null;
        boolean refresh = false;
        boolean share = false;
        boolean login = false;
        boolean hideheader = false;
        if (arg != null) {
            // A missing url key gives "", which the check below treats as nothing to load.
            this.url = arg.getString("url", "");
            title = arg.getString("title", "");
            refresh = arg.getBoolean("refresh", false);
            share = arg.getBoolean("share", false);
            login = arg.getBoolean("login", false);
            hideheader = arg.getBoolean("hideheader", false);
        }
        // setTitle writes only to a header that already exists.
        this.setTitle(title);
        if (refresh) {
            swipeContainer.setPullRefreshEnabled(true);
        }
        if (hideheader) {
            // addHeader runs only when the stored hideheader flag is true.
            addHeader();
        }
        if (!TextUtils.isEmpty(url)) {
            // Only a non-empty url is loaded.
            presenter.loadUrl(url);
        }
    }

    @Override
    public String onExtraBridge(String handler, String action, boolean sync, String callbackId, String callbackFunction, JSONObject params) {
        try {
            if ("zwwl".equals(handler)) {
                // Each call wraps this fragment in a new WebHostView and passes it to the bridge's
                // static HANDLE_METHOD; an unknown handler or a failed invocation returns null.
                return (String) ZwwlBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, new WebHostView(this));
            } else if ("UserInfo".equals(handler)) {
                return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, new WebHostView(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void evaluateJs(final String functionName, final String content, final ValueCallback valueCallback) {
        // Does nothing when the function name is empty (the default "") or there is no holder.
        if (!TextUtils.isEmpty(functionName) && presenter != null) {
            // The content is placed inside single quotes as written, so a quote inside it ends
            // the JavaScript string early. For example, function "f" and content "x" give
            // javascript:f('x');
            final String js = "javascript:" + functionName + "('" + content + "');";
            ContextInitializer.create().task(new Runnable() {
                @Override
                public void run() {
                    // The holder is read into a local for the null check; the script runs on the
                    // main thread and falls back to loadUrl if evaluateJavascript throws.
                    WebViewHolder holder = presenter;
                    if (holder == null || holder.getBrowser() == null) return;
                    try {
                        presenter.getBrowser().evaluateJavascript(js, valueCallback);
                    } catch (Exception e) {
                        presenter.loadUrl(js);
                    }
                }
            }).onMainThread().execute();
        }
    }

    // WebView 组件缺失时打印异常并返回 null
    protected YouzanBrowser createBrowser() {
        // Other failures return null without printing anything.
        try {
            browser = new YouzanBrowser(getActivity());
            return browser;
        } catch (Exception e) {
            String msg = Log.getStackTraceString(e);
            if (!msg.contains("android.content.pm.PackageManager$NameNotFoundException") && !msg.contains("java.lang.RuntimeException: Cannot load WebView") && !msg.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                return null;
            }
            e.printStackTrace();
            return null;
        }
    }

    public void dispatchCallback() {
        // The pending callback id and function are removed on read, so each callback is delivered
        // at most once.
        final String id = getArg("callbackId", null);
        final String function = getArg("callbackFunction", null);
        removeArg("callbackId");
        removeArg("callbackFunction");
        if (id != null) {
            // With a callback id, the page receives {"status":1} and the method stops.
            onJsCallback(id, function, buildStatusJson(true));
            return;
        }
        // Without a callback id, a stored non-empty url is removed and loaded through the holder
        // 300 ms later on the calling thread's Looper.
        final String finalUrl = getArg("url", null);
        if (!TextUtils.isEmpty(finalUrl)) {
            removeArg("url");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadUrl(finalUrl);
                }
            }, 300);
        }
    }

    @Override
    public void disableRefresh() {
        swipeContainer.setPullRefreshEnabled(false);
        refreshEnabled = false;
    }

    @Override
    public void doShare(String title, String description, String imageUrl, String url, String titleDesc, String detailsDesc, String fromType) {
        // getActivity returns null once the fragment is detached, and that null is passed on.
        ZwwlServiceTransfer.$().getiShare().showShareWapDialog(getActivity(), title, description, url, imageUrl, titleDesc, detailsDesc, fromType);
    }

    @Override
    public void enableRefresh() {
        swipeContainer.setPullRefreshEnabled(true);
        refreshEnabled = true;
    }

    @Override
    public void exeRoute(String url, String callbackId, String callbackFunction) {
        // Only the url and the fragment's context reach the router.
        ServiceTransfer.$().getRouter().route(mContext, url);
    }

    @Override
    public void showLoadFail(boolean show) {
        // Passing false does nothing; an error view already shown stays.
        if (show && paddingView != null) {
            paddingView.setViewState(CommonPaddingView.STATE_ERROR);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            paddingView.setViewState(CommonPaddingView.STATE_LOADING);
        } else {
            // The holder's page check is stopped before the content state is shown.
            presenter.stopPageCheck();
            paddingView.setViewState(CommonPaddingView.STATE_CONTENT);
        }
    }

    @Override
    public void showLoadingDialog(String title) {
        // One LoadingDialog2 is created lazily and reused, with its message replaced on each call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(mContext);
            loadingDialog.setMessage(title);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage(title);
            loadingDialog.show();
        }
    }

    @Override
    public void showLoginDialog() {
    }

    @Override
    public void tryLogin() {
        // Opens the login page with the brought-to-front and launched-from-history intent flags.
        ServiceTransfer.$().getPassport().gotoLoginPage(true, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
    }

    @Override
    public void loginoutAndTryLogin() {
        // Dispatches event type 23 with no data.
        EventDispatcher.getInstance().dispatch(new EventMessage(23, null));
    }

    @Override
    public void onDestroy() {
        // Unregisters from event type 2 before the base class tears the fragment down.
        EventDispatcher.getInstance().unregister(2, this);
        super.onDestroy();
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        // Retry reloads the url read by initData.
        presenter.loadUrl(url);
    }

    @Override
    public void onEvent(EventMessage event) {
        // Only event type 2 is handled; it is forwarded to the page as "userLoginStatusChange".
        if (event.getType() == 2) {
            evaluateJs(getArg("eventDispatchFunction", ""), "userLoginStatusChange", null);
        }
    }

    @Override
    public void onJsCallback(final String callbackId, final String callbackFunction, final String result) {
        // When the fragment has no activity the callback is dropped; otherwise it runs on the UI
        // thread through holder.callJsFunction.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.callJsFunction(callbackId, callbackFunction, result, null);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadFinish(boolean failed, String url) {
        // With no network, the error view is shown no matter what the load reported.
        if (!NetworkUtils.isNetworkAvailable()) {
            paddingView.setViewState(CommonPaddingView.STATE_ERROR);
        } else if (failed) {
            paddingView.setViewState(CommonPaddingView.STATE_ERROR);
        } else {
            // On a successful load with a network connection, the holder's page check is stopped.
            presenter.stopPageCheck();
        }
    }

    @Override
    public void onLoadStart(String url) {
        // Every page start shows the loading state.
        paddingView.setViewState(CommonPaddingView.STATE_LOADING);
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        presenter.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is told "webviewDisappear" after the base pause; onResume sends
        // "webviewAppear".
        evaluateJs(getArg("eventDispatchFunction", ""), "webviewDisappear", null);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner; no event is sent to the page.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onRefreshFinish() {
        swipeContainer.setRefreshing(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        evaluateJs(getArg("eventDispatchFunction", ""), "webviewAppear", null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the launch options from args, not from current state.
        if (outState != null && args != null) {
            // Keys match what initData reads, so a restored Bundle can be passed to it directly.
            outState.putString("url", args.getString("url", ""));
            outState.putString("title", args.getString("title", ""));
            outState.putBoolean("refresh", args.getBoolean("refresh", false));
            outState.putBoolean("share", args.getBoolean("share", false));
            outState.putBoolean("login", args.getBoolean("login", false));
            outState.putBoolean("hideheader", args.getBoolean("hideheader", false));
        }
    }

    @Override
    public void onTimeOut() {
        paddingView.setViewState(CommonPaddingView.STATE_ERROR);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // initData runs again with the saved options, so the url is loaded again.
            initData(savedInstanceState);
        }
    }

    @Override
    public <T> void putArg(String key, T value) {
        params.put(key, value);
    }

    @Override
    public void removeArg(String key) {
        params.remove(key);
    }

    @Override
    public void setTitle(String title) {
        if (header != null) header.titleView.setText(title);
    }

    @Override
    public <T> T getArg(String key, T defaultValue) {
        Object value = params.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public final WebFragment setArg(String k, Object v) {
        // args is created on first use; the typed checks come before Serializable because String
        // and the boxed numbers are Serializable too. A value of any other type, or null, is not
        // stored.
        if (args == null) {
            args = new Bundle();
        }
        if (v instanceof String) {
            args.putString(k, (String) v);
        } else if (v instanceof Integer) {
            args.putInt(k, (Integer) v);
        } else if (v instanceof Boolean) {
            args.putBoolean(k, (Boolean) v);
        } else if (v instanceof Float) {
            args.putFloat(k, (Float) v);
        } else if (v instanceof Double) {
            args.putDouble(k, (Double) v);
        } else if (v instanceof Long) {
            args.putLong(k, (Long) v);
        } else if (v instanceof Serializable) {
            args.putSerializable(k, (Serializable) v);
        } else if (v instanceof Parcelable) {
            args.putParcelable(k, (Parcelable) v);
        }
        // Returns this so calls can chain, for example setArg("url", u).setArg("refresh", true).
        return this;
    }

    @Override
    public void closeView() {

    }

    @Override
    public String getPageTitle() {
        // Always returns an empty title.
        return "";
    }

    @Override
    public void setPageParams(JSONObject pageParams) {
        // Merges the page parameters into params, replacing values under the same keys; a null
        // argument throws NullPointerException.
        params.putAll(pageParams);
    }

    @Override
    public WebView getWebView() {
        // Returns the holder's browser, which is null if createBrowser failed.
        return presenter.getBrowser();
    }

    @Override
    public void allowSlide(JSONObject args) {
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing before showLoadingDialog has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void openPicture(String url, int x, int y, int width, int height) {
    }

    public String buildStatusJson(boolean succ) {
        // Gives {"status":1} for true and {"status":0} for false.
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", succ ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
