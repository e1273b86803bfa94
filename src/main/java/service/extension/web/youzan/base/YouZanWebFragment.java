/*
 * Hosts a web page inside a fragment. Arguments collected through setArg feed initData, which sets
 * up the optional header, the progress bar and pull-to-refresh, then hands the url to a
 * ShopWebController that wraps the layout's BaseWebView. The controller calls back through the
 * YouZanBaseView and WebFlow overrides here (load start, progress, finish, timeout, url overrides,
 * JS bridge calls), and these switch the CommonPaddingView between content and error states. Login
 * results arrive in onActivityResult, which either syncs a token into the page or clears the
 * stored login flag and dispatches event 2. Lifecycle overrides pause, resume and destroy the web
 * view and toggle JavaScript, and the fragment stays registered with EventDispatcher for ids 1 and
 * 2 from initViews until onDestroy.
 */
package service.extension.web.youzan.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdkx5.YouzanBrowser;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.event.EventMessage;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;

import java.io.Serializable;

import service.extension.web.R;
import service.extension.web.bridge.UserInfoBridge;
import service.extension.web.bridge.ZwwlBridge;
import service.extension.web.shop.ShopWebController;
import service.extension.web.youzan.web.WebProgress;
import service.web.panel.WebFlow;

import uniform.custom.activity.BaseFragment;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

/**
 * 有赞WebView--内部基础类
 * <p>
 * - 传入 hideheader -> true 显示自定义标题栏
 **/

public class YouZanWebFragment extends BaseFragment implements YouZanBaseView, WebFlow, EventListener {

    /**
     * Request code 0x1000 (4096), which onActivityResult treats as a login result; every other
     * request code is passed to the web view's file receiver.
     */
    private static final int CODE_REQUEST_LOGIN = 0x1000;
    /**
     * Set from the "url" argument in initData, which yields an empty string when the key is
     * absent; load and reload do nothing while it is empty.
     */
    protected String url;

    private SwipeRefreshContainer mSwipeRefreshContainer;
    private CommonPaddingView mPaddingView;

    private CustomHeaderView mHeaderView;
    private BaseWebView mWebView;
    private WebProgress mWebProgress;
    /**
     * Filled by setArg and read by initViews for the first initData call, so arguments must be set
     * before the view is built; stays null if setArg is never called, and initData then keeps all
     * its defaults.
     */
    private Bundle mBundle;

    /**
     * True from initViews until onDestroyView, so getWebView returns null during teardown even
     * though mWebView is only cleared later, in onDestroy.
     */
    private boolean mIsWebViewAvailable;
    private ShopWebController mWebController;
    private LoadingDialog2 loadingDialog;

    /**
     * Every other init method dereferences these fields, so this must run first.
     */
    private void initFindViewById() {
        // 基础页面的基础元素
        mHeaderView = mContainer.findViewById(R.id.custom_header_view);
        mSwipeRefreshContainer = mContainer.findViewById(R.id.swipe_container);
        mPaddingView = mContainer.findViewById(R.id.common_padding_view);
        mWebView = mContainer.findViewById(R.id.yz_browser);
        mWebProgress = mContainer.findViewById(R.id.web_progress);
        // Starts hidden so the page shows until a load result sets a state.
        mPaddingView.hide();
    }

    private void initRefresh() {
        // isRefresh returns false in this class, so refresh starts off; initData turns it on when
        // the "refresh" argument is true.
        mSwipeRefreshContainer.setRefreshEnabled(isRefresh()); // enable refreshLayout
        mSwipeRefreshContainer.setAutoRefresh(false); // disable refresh automatically
        mSwipeRefreshContainer.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable()) {
                    // Pull to refresh only reloads when the page is scrolled to the top and has
                    // finished loading; in every branch the spinner is stopped at once
                    // rather than waiting for the load.
                    if (mWebView != null && mWebView.isTop() && mWebController.getWebClient().getPageFinished()) {
                        mSwipeRefreshContainer.setRefreshing(false);
                        mWebController.reloadPage();
                    } else {
                        mSwipeRefreshContainer.setRefreshing(false);
                    }
                } else {
                    mSwipeRefreshContainer.setRefreshing(false);
                    // The error state's buttons are wired in initStateView to reload the page.
                    mPaddingView.setViewState(CommonPaddingView.STATE_ERROR);
                }
            }
        });
    }

    private void initStateView() {
        // Both buttons call reloadPage rather than loadUrl(url).
        mPaddingView.setPaddingViewListener(new CommonPaddingView.PaddingViewListener() {
            @Override
            public void onDisableNetViewClicked(View view) {
                mWebController.reloadPage();
            }

            @Override
            public void onNewStyleBtnClicked(View view) {
                mWebController.reloadPage();
            }
        });
    }

    private void initWebView() {
        // All loading, url overriding and JS callbacks go through this controller from here on.
        mWebController = new ShopWebController(mWebView, mContext);
        // 自定义 FrameLayout 布局属性
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mWebController.getWebView().setLayoutParams(params);
        // Registers this fragment as both callback targets, so load, progress and bridge events
        // reach the overrides below.
        mWebController.setYouZanView(this);
        mWebController.setWebFlow(this);
        // Subscriptions are made here, before initData starts the first load.
        mWebController.subscribeAuthEvent();
        mWebController.subscribeChooserEvent();
        mWebController.subscribeShareEvent();
        mWebController.subscribeStateEvent();
        mWebController.subscribePaymentFinishedEvent();
        mWebController.subscribeAddToCartEvent();
        mWebController.subscribeBuyNowEvent();
        mWebController.subscribeAddUpEvent();
        LogUtils.d("WebView----" + "初始化webView操作", "----");

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_yz_web;
    }

    @Override
    public WebView getWebView() {
        return mIsWebViewAvailable ? mWebView : null;
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing while no dialog has been created; onDestroy relies on this.
        if (null != loadingDialog) loadingDialog.dismiss();
    }

    /**
     * Called from initViews with mBundle and again from onViewStateRestored with the saved state,
     * so a restore applies the options and loads the url a second time. A null bundle keeps every
     * default below and leaves url unchanged.
     */
    @SuppressLint("SetTextI18n")
    protected void initData(Bundle bundle) {
        //默认传参
        String title = null;
        boolean refresh = false;
        boolean share = false;
        boolean login = false;
        boolean hideheader = false;

        //获取传入的值
        if (bundle != null) {
            url = bundle.getString("url", "");
            title = bundle.getString("title", "");
            refresh = bundle.getBoolean("refresh", false);
            share = bundle.getBoolean("share", false);
            login = bundle.getBoolean("login", false);
            hideheader = bundle.getBoolean("hideheader", false);
        }

        // Only enables refresh; false here never disables it if isRefresh returned true.
        if (refresh) {
            mSwipeRefreshContainer.setRefreshEnabled(true);
        }

        if (hideheader) {
            mHeaderView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the back view, right view and divider in the layout, so the title's
            // position does not shift.
            mHeaderView.backView.setVisibility(View.INVISIBLE);
            mHeaderView.rightView.setVisibility(View.INVISIBLE);
            mHeaderView.titleView.setText("" + title);
            mHeaderView.lineView.setVisibility(View.INVISIBLE);
        } else {
            mHeaderView.setVisibility(View.GONE);
        }

        // hideWebProgress returns true in this class, so the bar stays hidden unless a subclass
        // overrides it; onProgressChanged checks the same method.
        if (hideWebProgress()) {
            mWebProgress.setVisibility(View.GONE);
        } else {
            //进度条初始化
            mWebProgress.show();
            mWebProgress.setColor(getResources().getColor(R.color.green), getResources().getColor(R.color.bonus_read_time));
        }

        mWebController.loadUrl(url);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Marks the web view usable and registers for event ids 1 and 2 before the init chain;
        // onDestroy unregisters both.
        mIsWebViewAvailable = true;
        //订阅登录事件
        EventDispatcher.getInstance().register(2, this);
        EventDispatcher.getInstance().register(1, this);
        // Order matters: views must be found before initWebView wraps mWebView, and mWebController must
        // exist before initData calls loadUrl on it.
        initFindViewById();
        initStateView();
        initWebView();
        initRefresh();
        initData(mBundle);
    }

    /**
     * Starts a fresh loadUrl of the stored url, unlike reload(), which calls reloadPage.
     */
    public void load() {
        if (!TextUtils.isEmpty(url)) {
            mWebController.loadUrl(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mWebView is nulled in onDestroy, so a result arriving later is ignored.
        if (mWebView == null || mWebController == null) return;
        // Any other request code is forwarded with its data to receiveFile, whatever the result
        // code.
        if (CODE_REQUEST_LOGIN == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.d("WebView----" + "登录成功设置token---");
                // Login succeeded: the page's client pushes the new token.
                mWebController.getWebClient().syncToken();
            } else {
                // Any non-OK result, cancel included, clears the web view's login, stores
                // user_login as false in the common config preferences and dispatches event 2.
                mWebView.syncNot();
                SPUtils.getInstance("ssxk_sp_common_config").putBoolean("user_login", false);
                EventDispatcher.getInstance().dispatch(new EventMessage(2, null));
                LogUtils.d("WebView----" + "登录失败---");
            }
        } else {
            // 处理activity返回的数据
            mWebView.receiveFile(requestCode, data);
        }
    }

    public boolean onBackPressed() {
        // 返回值是是否能完成返回。如果返回true，说明当前页面能够执行后退操作；
        // 如果返回false，说明当前页面已经是WebView的栈底了，不能再执行后退操作
        if (mWebView.pageCanGoBack()) {
            LogUtils.d("WebView----" + "可以执行回退逻辑---");
        }
        // The earlier check only logs; pageGoBack's result is what the caller gets, e.g. false on
        // the first page of history, leaving back handling to the caller.
        boolean wentBack = mWebView.pageGoBack();
        LogUtils.d("WebView----" + "执行回退逻辑---------" + wentBack);
        return wentBack;
    }

    @Override
    public void onDestroy() {
        //取消订阅登录事件
        EventDispatcher.getInstance().unregister(2, this);
        EventDispatcher.getInstance().unregister(1, this);
        // The dialog is dismissed before super; the web view is destroyed after super and nulled
        // so the null checks in onPause, onResume, onStop and onActivityResult skip it.
        hideLoadingDialog();
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so getWebView already returns null while the view is torn down.
        mIsWebViewAvailable = false;
        super.onDestroyView();
    }

    @Override
    public String onExtraBridge(String handler, String action, boolean sync, String callbackId, String callbackFunction, JSONObject params) {
        // Both bridges are invoked reflectively as static methods (null receiver) with this
        // fragment, as the bridges' view (YouZanHostView), as the last argument. Any failure, including a bad cast of the result, is
        // logged and yields null, as does an unknown bridge name.
        try {
            if ("zwwl".equals(handler)) {
                return (String) ZwwlBridge.HANDLE_METHOD
                        .invoke(null, action, sync, callbackId, callbackFunction, params, new YouZanHostView(this));
            } else if ("UserInfo".equals(handler)) {
                return (String) UserInfoBridge.HANDLE_METHOD
                        .invoke(null, action, sync, callbackId, callbackFunction, params, new YouZanHostView(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onJsCallback(final String callbackId, final String callbackFunction, final String result) {

        // With no activity attached the callback is dropped; otherwise the JS call is posted to
        // the UI thread, and the controller is checked inside the runnable because it runs later.
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebController != null)
                        mWebController.callJsFunction(callbackId, callbackFunction, result, null);
                }
            });
    }

    @Override
    public void onLoadFinish(boolean failed, String url) {
        // Offline always shows the error state, even if the load reported success; online, the
        // failed flag picks error or content.
        if (NetworkUtils.isNetworkAvailable()) {
            if (failed) {
                mPaddingView.setViewState(CommonPaddingView.STATE_ERROR);
            } else {
                mPaddingView.setViewState(CommonPaddingView.STATE_CONTENT);

            }
        } else {
            mPaddingView.setViewState(CommonPaddingView.STATE_ERROR);
        }

    }

    @Override
    public void onLoadStart(String url) {
        // Hidden at each load start so an earlier error screen does not cover the new page.
        mPaddingView.hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onProgressChanged(int progress, String url) {
        if (!hideWebProgress()) {
            mWebProgress.setWebProgress(progress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults != null && grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            // Re-enabled on each resume because onStop turns JavaScript off.
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the six keys initData reads are saved, taken from mBundle; if setArg was never
        // called nothing is added.
        if (null != outState && null != mBundle) {
            outState.putString("url", mBundle.getString("url", ""));
            outState.putString("title", mBundle.getString("title", ""));
            outState.putBoolean("refresh", mBundle.getBoolean("refresh", false));
            outState.putBoolean("share", mBundle.getBoolean("share", false));
            outState.putBoolean("login", mBundle.getBoolean("login", false));
            outState.putBoolean("hideheader", mBundle.getBoolean("hideheader", false));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            // JavaScript stays off while the fragment is stopped; onResume turns it back on.
            mWebView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    public void onTimeOut() {
        mPaddingView.setViewState(CommonPaddingView.STATE_ERROR);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != savedInstanceState) {
            // Replays initData with the saved keys, reapplying header, refresh and progress
            // settings and loading the url again.
            initData(savedInstanceState);
        }
    }

    /**
     * Loads the given url without storing it, so load() and reload() still use the original url.
     */
    public void reload(String url) {
        if (!TextUtils.isEmpty(url)) {
            mWebController.loadUrl(url);
        }
    }

    /**
     * Returns this for chaining, e.g. new YouZanWebFragment().setArg("url",
     * u).setArg("hideheader", true). Types are tested in order, so a String lands in the string
     * slot before the Serializable test it would also pass; null or any other type is skipped
     * without error.
     */
    public final YouZanWebFragment setArg(String key, Object value) {

        if (mBundle == null) {
            mBundle = new Bundle();
        }

        if (value instanceof String) {
            mBundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            mBundle.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            mBundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            mBundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            mBundle.putDouble(key, (Double) value);
        } else if (value instanceof Long) {
            mBundle.putLong(key, (Long) value);
        } else if (value instanceof Serializable) {
            mBundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            mBundle.putParcelable(key, (Parcelable) value);
        }

        return this;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Both overloads delegate to the controller with the fragment's context; returning true
        // tells the web view not to load the url itself.
        return mWebController.shouldOverrideUrl(url, mContext);
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Created on the first call; later calls only update the message and show the same dialog
        // again.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog2(mContext);
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request overload reduces the request to its url string and shares the same
        // controller check.
        String url = request.getUrl().toString();
        return mWebController.shouldOverrideUrl(url, mContext);
    }

    /**
     * 刷新操作
     */
    public void reload() {
        // Does nothing until initData has set a non-empty url.
        if (!TextUtils.isEmpty(url)) {
            mWebController.reloadPage();
        }
    }

    @Override
    public void authEvent() {
    }

    @Override
    public void setTitle(String title) {

    }

    /**
     * 是否隐藏网页进度条
     **/
    public boolean hideWebProgress() {
        // Subclass hook; true here hides the progress bar and skips progress updates.
        return true;
    }

    /**
     * 是否允许下拉刷新
     **/
    @Override
    public boolean isRefresh() {
        // Subclass hook, read once in initRefresh.
        return false;
    }

    @Override
    public void onEvent(EventMessage eventMessage) {

    }
}
