package service.extension.web;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import service.extension.web.bridge2.WebHost;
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
 * Hosts a YouzanBrowser inside a swipe container and answers the web bridge callbacks. Page-scoped
 * values live in params; launch options live in args and are read once by initData.
 */
public class WebFragment extends BaseFragment implements
        LoadingWebHost, WebFlow,
        CommonPaddingView.PaddingViewListener, View.OnClickListener, OnRefreshListener,
        EventListener {
    protected CustomHeaderView header;
    protected WebViewHolder presenter;
    protected Map<String, Object> params = new HashMap<>();
    protected Bundle args;
    protected YouzanBrowser browser;
    protected SwipeRefreshContainer swipeContainer;
    protected CommonPaddingView paddingView;
    protected String url;
    private boolean refreshEnabled;
    private LoadingDialog2 loadingDialog;

    @Override
    protected int getLayout() {
        return R.layout.fragment_web;
    }

    @Override
    public void onProgressChanged(int p1, String p2) {
    }

    @Override
    public void setHeadBackground(String p1) {
    }

    @Override
    public void showTitleRightButtons(String p1, String p2, JSONObject p3) {
    }

    public void onPageEvent(int p1, String p2) {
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
        // Registers for event type 2 so login status changes reach the page; onDestroy unregisters
        // the same type, so the two calls must stay paired.
        EventDispatcher.getInstance().register(2, this);
        swipeContainer = (SwipeRefreshContainer) mContainer.findViewById(R.id.swipe_container);
        paddingView = (CommonPaddingView) mContainer.findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);
        // createBrowser can return null when no WebView provider is installed, and the getBrowser
        // calls below would then fail.
        presenter = new WebViewHolder(createBrowser());
        presenter.setWebHost((WebHost) this);
        presenter.setWebFlow(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        presenter.getBrowser().setLayoutParams(layoutParams);
        // Pull refresh and load more start off here; initData turns pull refresh back on only when
        // the "refresh" argument is true.
        swipeContainer.setContentView(presenter.getBrowser());
        swipeContainer.setPullRefreshEnabled(false);
        swipeContainer.setLoadMoreEnabled(false);
        swipeContainer.setOnRefreshListener(this);
        getActivity();
        // Runs last because initData uses swipeContainer and presenter, and may call addHeader,
        // which needs paddingView.
        initData(args);
    }

    /**
     * Puts the header on top of the RelativeLayout root and anchors both content views below it.
     * This requires mContainer to be a RelativeLayout and both views to already carry
     * RelativeLayout params.
     */
    private void addHeader() {
        header = new CustomHeaderView(getActivity());
        header.setId(R.id.layout_head);
        header.backView.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        ((RelativeLayout) mContainer).addView(header, layoutParams);
        ((RelativeLayout.LayoutParams) swipeContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
        ((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
    }

    /**
     * A null bundle keeps every option at its default: no title, no refresh, no header, and no
     * load because url stays unset.
     */
    private void initData(Bundle arg) {
        String title = null;
        boolean refresh = false;
        boolean share = false;
        boolean login = false;
        boolean hideheader = false;
        if (arg != null) {
            this.url = arg.getString("url", "");
            title = arg.getString("title", "");
            refresh = arg.getBoolean("refresh", false);
            share = arg.getBoolean("share", false);
            login = arg.getBoolean("login", false);
            hideheader = arg.getBoolean("hideheader", false);
        }
        this.setTitle(title);
        if (refresh) {
            swipeContainer.setPullRefreshEnabled(true);
        }
        // A header is added only when "hideheader" is true, so any title set without a header is
        // dropped by setTitle.
        if (hideheader) {
            addHeader();
        }
        if (!TextUtils.isEmpty(url)) {
            presenter.loadUrl(url);
        }
    }

    @Override
    public String onExtraBridge(String p1, String p2, boolean p3, String p4, String p5, JSONObject p6) {
        try {
            if ("zwwl".equals(p1)) {
                return (String) ZwwlBridge.HANDLE_METHOD.invoke(null, p2, p3, p4, p5, p6, new WebHostView(this));
            } else if ("UserInfo".equals(p1)) {
                return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, p2, p3, p4, p5, p6, new WebHostView(this));
            }
        } catch (Exception p) {
            p.printStackTrace();
        }
        return null;
    }

    @Override
    public void evaluateJs(final String name, final String json, final ValueCallback valueCallback) {
        if (!TextUtils.isEmpty(name) && presenter != null) {
            // The json value is placed inside single quotes as written, so a quote inside it ends
            // the JavaScript string early. For example, name "f" and json "x" give
            // javascript:f('x');
            final String js = "javascript:" + name + "('" + json + "');";
            ContextInitializer.getInstance().runTask(new Runnable() {
                @Override
                public void run() {
                    WebViewHolder p = presenter;
                    // The presenter may be cleared between posting and running, so it is checked
                    // again on the main thread.
                    if (p == null || p.getBrowser() == null) return;
                    try {
                        presenter.getBrowser().evaluateJavascript(js, valueCallback);
                    } catch (Exception e) {
                        // If evaluateJavascript throws, the same javascript: URL is loaded as a
                        // fallback.
                        presenter.loadUrl(js);
                    }
                }
            }).onMainThread().execute();
        }
    }

    // WebView 组件缺失时打印异常并返回 null
    protected YouzanBrowser createBrowser() {
        try {
            browser = new YouzanBrowser(getActivity());
            return browser;
        } catch (Exception j) {
            String msg = Log.getStackTraceString(j);
            if (!msg.contains("android.content.pm.PackageManager$NameNotFoundException") && !msg.contains("java.lang.RuntimeException: Cannot load WebView") && !msg.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                return null;
            }
            j.printStackTrace();
            return null;
        }
    }

    /**
     * A pending JS callback wins over a pending url. Both callback keys are removed first, so each
     * one is used at most once.
     */
    public void dispatchCallback() {
        final String id = getArg("callbackId", null);
        final String function = getArg("callbackFunction", null);
        removeArg("callbackId");
        removeArg("callbackFunction");
        if (id != null) {
            onJsCallback(id, function, buildStatusJson(true));
            return;
        }
        final String finalUrl = getArg("url", null);
        if (!TextUtils.isEmpty(finalUrl)) {
            removeArg("url");
            // The reload waits 300 ms on a Handler tied to the calling thread's Looper, so this
            // method must be called from a thread that has a Looper.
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
    public void doShare(String imageUrl, String summary, String title, String url, String nativeShare, String displayShareItemsJson, String shareCallback) {
        ZwwlServiceTransfer.$().getiShare().showShareWapDialog(getActivity(), imageUrl, summary, url, title, nativeShare, displayShareItemsJson, shareCallback);
    }

    @Override
    public void enableRefresh() {
        swipeContainer.setPullRefreshEnabled(true);
        refreshEnabled = true;
    }

    @Override
    public void exeRoute(String protocol, String callbackId, String callbackFunction) {
        ServiceTransfer.$().getRouter().route(mContext, protocol);
    }

    @Override
    public void showLoadFail(boolean p1) {
        if (p1 && paddingView != null) {
            // View states as used in this class: 1 is shown on failure or timeout, 2 while
            // loading, and 3 when loading ends.
            paddingView.setViewState(1);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            paddingView.setViewState(2);
        } else {
            // Stops the presenter's page check before leaving the loading state.
            presenter.stopPageCheck();
            paddingView.setViewState(3);
        }
    }

    @Override
    public void showLoadingDialog(String title) {
        // One dialog is created lazily and reused; later calls only update its message and show it
        // again.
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
        ServiceTransfer.$().getPassport().gotoLoginPage(true, 5242880);
    }

    @Override
    public void loginoutAndTryLogin() {
        EventDispatcher.getInstance().send(new EventMessage(23, null));
    }

    @Override
    public void onDestroy() {
        EventDispatcher.getInstance().unregister(2, this);
        super.onDestroy();
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        presenter.loadUrl(url);
    }

    @Override
    public void onEvent(EventMessage p1) {
        if (p1.getType() == 2) {
            // getArg falls back to "", and evaluateJs ignores an empty name, so nothing is sent
            // until the page has set eventDispatchFunction.
            evaluateJs(getArg("eventDispatchFunction", ""), "userLoginStatusChange", null);
        }
    }

    @Override
    public void onJsCallback(final String callbackId, final String callbackFunction, final String param) {
        Activity p1 = getActivity();
        if (p1 != null) {
            p1.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.callJsFunction(callbackId, callbackFunction, param, null);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadFinish(boolean p1, String p2) {
        // With no network, the state-1 view is shown no matter what the load reported.
        if (!NetworkUtils.isNetworkAvailable()) {
            paddingView.setViewState(1);
        } else if (p1) {
            paddingView.setViewState(1);
        } else {
            presenter.stopPageCheck();
        }
    }

    @Override
    public void onLoadStart(String url) {
        paddingView.setViewState(2);
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        presenter.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        evaluateJs(getArg("eventDispatchFunction", ""), "webviewDisappear", null);
    }

    @Override
    public void onRefresh() {
        // Pull refresh only clears the spinner here; the page is not reloaded.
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
        paddingView.setViewState(1);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Replays initData with the saved values, which sets the title again and reloads the
            // saved url.
            initData(savedInstanceState);
        }
    }

    @Override
    public <T> void putArg(String k, T v) {
        params.put(k, v);
    }

    @Override
    public void removeArg(String k) {
        params.remove(k);
    }

    @Override
    public void setTitle(String title) {
        if (header != null) header.titleView.setText(title);
    }

    @Override
    public <T> T getArg(String k, T def) {
        Object v = params.get(k);
        // The unchecked cast only fails where the caller uses the result, so callers must ask for
        // the type that was stored under that key.
        return v == null ? def : ((T) v);
    }

    /**
     * Keeps only values of the listed types; any other type, including null, is silently dropped.
     * Returns this so calls can be chained.
     */
    public final WebFragment setArg(String k, Object v) {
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
        return this;
    }

    @Override
    public void closeView() {

    }

    @Override
    public String getPageTitle() {
        return "";
    }

    @Override
    public void setPageParams(JSONObject pageParams) {
        params.putAll(pageParams);
    }

    @Override
    public WebView getWebView() {
        return presenter.getBrowser();
    }

    @Override
    public void allowSlide(JSONObject args) {
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void openPicture(String url, int index, int w, int h, int p5) {
    }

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
