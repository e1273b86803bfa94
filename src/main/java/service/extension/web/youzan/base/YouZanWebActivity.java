/*
 * Hosts a shop page in a web view, with an optional header, progress bar, pull-to-refresh and a
 * padding view that switches between loading, error and content states. initViews fixes the order
 * of setup: it finds views, wires the state-view buttons, builds the ShopWebController, enables
 * refresh, applies the header flags and loads the URL, and finally subscribes to share events. The
 * controller calls back into this activity, as YouZanBaseView and WebFlow, on load start, finish,
 * progress, timeout, URL overriding and bridge calls, and those callbacks drive the padding view's
 * state. Subclasses supply the URL and title and may override the visibility and refresh flags,
 * which default to a hidden header and an enabled refresh.
 */
package service.extension.web.youzan.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.event.EventMessage;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;

import executor.core.ContextInitializer;

import service.extension.web.R;
import service.extension.web.shop.ShopWebController;
import service.extension.web.bridge.UserInfoBridge;
import service.extension.web.bridge.ZwwlBridge;
import service.extension.web.youzan.web.WebProgress;
import service.web.panel.WebFlow;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.StatusBarUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

/**
 * Abstract: a subclass must supply getUrl and getH5Title. Every other hook has a default here that
 * a subclass may override.
 */
public abstract class YouZanWebActivity extends BaseAppCompatActivity
        implements YouZanBaseView, WebFlow, View.OnClickListener, EventListener {
    /**
     * Request code 0x1000 (4096) marks the login result in onActivityResult. Every other request
     * code is passed, with its data, to mWebView.receiveFile.
     */
    private static final int CODE_REQUEST_LOGIN = 0x1000;
    /**
     * Built in initWebView. Most callbacks, onDestroy included, read it after that point.
     */
    protected ShopWebController mWebController;
    protected RelativeLayout mContainer;
    protected SwipeRefreshContainer mSwipeRefreshContainer;
    protected BaseWebView mWebView;
    /**
     * Shows the loading, error or content state over the page area, switched by the load callbacks
     * and the refresh handler.
     */
    protected CommonPaddingView mPaddingView;
    private WebProgress mWebProgress;
    protected CustomHeaderView mHeaderView;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * With the default flags the header is GONE while the back and close icons are INVISIBLE, so
     * they keep their layout space if a subclass shows the header.
     */
    private void initData() {
        if (!isHideHeader()) {
            mHeaderView.setVisibility(View.VISIBLE);
        } else {
            mHeaderView.setVisibility(View.GONE);
        }
        if (hideBackImage()) {
            mHeaderView.backImage.setVisibility(View.INVISIBLE);
        } else {
            mHeaderView.backImage.setVisibility(View.VISIBLE);
        }
        if (hideCloseImage()) {
            mHeaderView.closeImage.setVisibility(View.INVISIBLE);
        } else {
            mHeaderView.closeImage.setVisibility(View.VISIBLE);
        }
        setTitle(getH5Title());
        // hideWebProgress defaults to true, so by default the bar is GONE and the two colors are
        // never read.
        if (hideWebProgress()) {
            mWebProgress.setVisibility(View.GONE);
        } else {
            mWebProgress.show();
            int green = getResources().getColor(R.color.green);
            int greenLight = getResources().getColor(R.color.bonus_read_time);
            mWebProgress.setColor(green, greenLight);
        }
        // Only null finishes the activity. An empty string passes this check, reload then skips
        // it, and the loading view set in initFindViewById stays up.
        if (getUrl() != null) {
            reload(getUrl());
        } else {
            finish();
        }
    }

    private void initEvent() {

        // Turns a goods share into a plain-text ACTION_SEND chooser. For example, title "Cup" and
        // link "L" send the text "Cup:L" with subject "Cup".
        mWebView.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                final String content = goodsShareModel.getTitle() + ":" + goodsShareModel.getLink();
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, content);
                intent.putExtra(Intent.EXTRA_SUBJECT, goodsShareModel.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                YouZanWebActivity.this.startActivity(Intent.createChooser(intent, "Share to..."));
            }
        });

    }

    /**
     * The casts depend on activity_yz_web containing these ids. The loading view shown last stays
     * until onLoadFinish or onTimeOut sets another state.
     */
    private void initFindViewById() {
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mSwipeRefreshContainer = (SwipeRefreshContainer) findViewById(R.id.swipe_container);
        mPaddingView = (CommonPaddingView) findViewById(R.id.common_padding_view);
        mWebView = (BaseWebView) findViewById(R.id.yz_browser);
        mWebProgress = (WebProgress) findViewById(R.id.web_progress);
        mHeaderView = (CustomHeaderView) findViewById(R.id.custom_header_view);
        mPaddingView.showLoadingView();
    }

    /**
     * Refresh follows isRefresh (true by default). Load-more is always off for a web page.
     */
    private void initRefresh() {
        mSwipeRefreshContainer.setRefreshEnable(isRefresh());
        mSwipeRefreshContainer.setLoadMoreEnable(false);
        mSwipeRefreshContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable()) {
                    // A pull while the page is scrolled below its top only stops the spinner.
                    if (mWebView == null || !(mWebView.isTop())) {
                        mSwipeRefreshContainer.setRefreshing(false);
                        return;
                    }
                    // A refresh made while the page is still loading is dropped. In every branch
                    // the spinner stops at once, and the reload's progress shows through
                    // onLoadStart's loading view instead.
                    if (mWebController.getWebClient().getPageFinished()) {
                        mSwipeRefreshContainer.setRefreshing(false);
                        mWebController.reloadPage();
                    } else {
                        mSwipeRefreshContainer.setRefreshing(false);
                    }
                } else {
                    mSwipeRefreshContainer.setRefreshing(false);
                    // The error view shown for load errors and timeouts is used here when there
                    // is no network.
                    mPaddingView.setViewState(CommonPaddingView.STATE_ERROR);
                }
            }
        });
    }

    private void initStateView() {
        // Both padding-view buttons retry the same way, through the controller's reloadPage.
        mPaddingView.setPaddingViewListener(new CommonPaddingView.PaddingViewListener() {
            @Override
            public void onDisableNetViewClicked(View v) {
                mWebController.reloadPage();
            }

            @Override
            public void onNewStyleBtnClicked(View v) {
                mWebController.reloadPage();
            }
        });

    }

    private void initWebView() {
        // The controller must exist before the subscriptions below and before initData, whose
        // reload goes through mWebController.loadUrl. It gets this activity both as its YouZan
        // view and as its WebFlow.
        mWebController = new ShopWebController(mWebView, this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWebController.getWebView().setLayoutParams(lp);
        mWebController.setYouZanView(this);
        mWebController.setWebFlow(this);
        mWebController.subscribeBuyNowEvent();
        mWebController.subscribePaymentFinishedEvent();
        mWebController.subscribeAuthEvent();
        mWebController.subscribeStateEvent();
        mWebController.subscribeAddToCartEvent();
        mWebController.subscribeAddUpEvent();
        mWebController.subscribeShareEvent();
        mWebController.subscribeChooserEvent();
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_yz_web;
    }

    @Override
    public ViewGroup getRootView() {
        return mContainer;
    }

    /**
     * Also read by onProgressChanged, so while it returns true progress updates are ignored.
     */
    public boolean hideWebProgress() {
        return true;
    }

    @Override
    public void hideLoadingDialog() {
        // Safe to call before any dialog was shown, because the dialog is created lazily.
        if (null != loadingDialog)
            loadingDialog.dismiss();
    }

    protected abstract String getH5Title();

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The share icon's listener is not set here. setTitle sets it, and only when it shows that
        // icon.
        mHeaderView.backImage.setOnClickListener(this);
        mHeaderView.closeImage.setOnClickListener(this);
    }

    @Override
    protected void initViews(Intent intent) {
        // Registers on event id 2 before any setup. onDestroy unregisters the same id, and a
        // failed login dispatches a message with that id.
        EventDispatcher.getInstance().register(2, this);
        super.initViews(intent);
        initFindViewById();
        initStateView();
        initWebView();
        initRefresh();
        // Runs last because it may call finish when getUrl returns null, and it loads the page
        // through mWebController.
        initData();
        initEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before setup finished, or after it failed, are ignored.
        if (mWebView == null || mWebController == null) return;
        if (CODE_REQUEST_LOGIN == requestCode) {
            // On success the web client re-syncs the token. Any other result marks the web view as
            // not synced, stores user_login=false in the "ssxk_sp_common_config" preferences and
            // broadcasts event 2 with a null payload.
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.d("WebView----登录成功设置token---");
                mWebController.getWebClient().syncToken();
            } else {
                mWebView.syncNot();
                SPUtils.getInstance("ssxk_sp_common_config").putBoolean("user_login", false);
                EventDispatcher.getInstance().dispatch(new EventMessage(2, null));
                LogUtils.d("WebView----登录失败---");
            }
        } else {
            mWebView.receiveFile(requestCode, data);
        }
    }

    @Override
    public void onClick(View view) {

        // Clicks are ignored until the header view has been found.
        if (mHeaderView == null) return;
        if (view == mHeaderView.backImage) {
            // pageGoBack returns false when there is no page history, and only then does the back
            // icon close the activity.
            boolean pageGoBack = mWebView.pageGoBack();
            LogUtils.d("WebView----执行回退逻辑---------" + pageGoBack);
            if (!pageGoBack) this.finish();
        } else if (view == mHeaderView.closeImage) {
            this.finish();
        } else if (view == mHeaderView.shareImage) {
            mWebView.sharePage();
        }

    }

    @Override
    protected void onDestroy() {
        // Assumes initWebView ran. mWebController is read without a null check, so onDestroy throws if
        // setup failed before the controller was built.
        if (null != mWebController.getWebView()) {
            mWebController.getWebView().destroy();
        }
        EventDispatcher.getInstance().unregister(2, this);
        super.onDestroy();

    }

    @Override
    public void onEvent(EventMessage eventMessage) {
    }


    /**
     * Only the "zwwl" and "UserInfo" bridge names are routed. The static handler methods are
     * called by reflection with this activity, as the bridges' view (YouZanHostView), as the last argument. Any failure is logged, and
     * null is returned just as for an unknown name.
     */
    @Override
    public String onExtraBridge(String handler, String action, boolean sync, String callbackId, String callbackFunction, JSONObject params) {
        try {

            if ("zwwl".equals(handler)) {
                // Each call wraps the activity in a new YouZanHostView. The result is cast to
                // String, so a non-String return throws, lands in the catch and yields null.
                return (String) ZwwlBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, new YouZanHostView(this));
            } else if ("UserInfo".equals(handler)) {
                return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, new YouZanHostView(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onJsCallback(final String callbackId, final String callbackFunction, final String result) {

        // The JS call is posted to the main thread. mWebController is checked when the task runs,
        // not when it is posted.
        ContextInitializer.create().task(new Runnable() {
            @Override
            public void run() {
                if (null != mWebController) {
                    mWebController.callJsFunction(callbackId, callbackFunction, result, null);
                }
            }
        }).onMainThread().execute();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page has history: the chrome client is told first, then
        // the page steps back. Without history the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.pageCanGoBack()) {
            if (null != mWebController.getChromeClient()) {
                mWebController.getChromeClient().onGoBack(mWebView);
            }
            return mWebView.pageGoBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadFinish(boolean failed, String url) {
        // The network check comes first, so a load reported as successful still shows the error
        // state when the device is offline.
        if (!NetworkUtils.isNetworkAvailable()) {
            mPaddingView.setViewState(CommonPaddingView.STATE_ERROR);
            return;
        }
        if (failed) {
            mPaddingView.setViewState(CommonPaddingView.STATE_ERROR);
        } else {
            // The content state is used only for a load with no error while online.
            mPaddingView.setViewState(CommonPaddingView.STATE_CONTENT);
        }
    }

    @Override
    public void onLoadStart(String url) {
        // Runs for every load, including reloads started by refresh, the retry buttons and
        // onResume.
        mPaddingView.showLoadingView();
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
        // Mirrors initData, so a hidden bar is never updated.
        if (!hideWebProgress()) {
            mWebProgress.setWebProgress(progress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100 && grantResults != null && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            // JavaScript is switched back on here and off again in onStop, so between onStop and
            // the next onResume no page scripts run.
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        // Once there is back history, returning to the screen reloads the page and clears the
        // WeChat hand-off flag, so it picks up changes made in other screens such as login or payment.
        if (null != mWebController && mWebController.canGoBack()) {
            mWebController.reloadPage();
            mWebController.setLaunchedWeixin(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    public void onTimeOut() {
        mPaddingView.setViewState(CommonPaddingView.STATE_ERROR);
    }

    public void reload(String url) {
        // A null or empty URL is silently skipped.
        if (!TextUtils.isEmpty(url)) {
            mWebController.loadUrl(url);
        }
    }

    /**
     * On API 21 and up the content is laid out under a transparent status bar. On API 19–20 a
     * translucent-status flag is used instead.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // The flag is OR'ed into the current flags, so the window's other flags are kept.
            localLayoutParams.flags =
                    (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        // The light status bar is applied on every API level, including those below both branches.
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public void setTitle(String title) {
        // Returns without effect before initFindViewById has found the header.
        if (mHeaderView == null) return;
        if (title != null && title.length() > 0) {
            // A title that contains either of the two marker phrases shows the share icon and
            // routes its clicks to onClick. Any other non-empty title hides it.
            if (title.contains("分享") || title.contains("我要送礼")) {
                mHeaderView.shareImage.setVisibility(View.VISIBLE);
                mHeaderView.shareImage.setImageResource(R.drawable.ico_share);
                mHeaderView.shareImage.setOnClickListener(this);
            } else {
                mHeaderView.shareImage.setVisibility(View.INVISIBLE);
            }
            // setMaxEms(12) caps the title width at about twelve characters.
            mHeaderView.titleView.setMaxEms(12);
            mHeaderView.titleView.setText(title);
        } else {
            // A null or empty title shows a fixed fallback text and leaves the share icon as it
            // was.
            mHeaderView.titleView.setText("双向小课");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Both overloads pass the URL to the controller. Returning true means the page's own load
        // of that URL is skipped.
        WebViewUtils.i("WebView-------页面连接地址1-------" + url);
        return mWebController.shouldOverrideUrl(url, this);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        WebViewUtils.i("WebView-------页面连接地址2-------" + url);
        return mWebController.shouldOverrideUrl(url, this);
    }

    @Override
    public void showLoadingDialog(String message) {
        // The first call creates the dialog. Later calls reuse it and only replace the message
        // before showing it again.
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
    public void authEvent() {

    }

    /**
     * Defaults: header hidden, back and close icons hidden, refresh enabled. initData and
     * initRefresh read these once, during initViews.
     */
    public boolean isHideHeader() {
        return true;
    }

    public boolean hideBackImage() {
        return true;
    }

    public boolean hideCloseImage() {
        return true;
    }

    @Override
    public boolean isRefresh() {
        return true;
    }
    /**
     * Read twice in initData. A null result finishes the activity before any page loads.
     */
    protected abstract String getUrl();

}
