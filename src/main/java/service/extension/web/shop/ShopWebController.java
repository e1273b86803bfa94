/*
 * Configures a shop BaseWebView for the screen that hosts it. The constructor creates a
 * YouZanWebViewClient and a YouZanWebChromeClient bound to the view, installs them and applies
 * view settings. setYouZanView and setWebFlow then pass the parent view and the flow to both
 * clients. The subscribe methods register SDK event handlers: most only log or do nothing, while
 * the share and auth handlers act. shouldOverrideUrl sends navigations to a separate shop-detail
 * route unless the context is a YouZanWebActivity.
 */
package service.extension.web.shop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.youzan.androidsdk.event.AbsAddToCartEvent;
import com.youzan.androidsdk.event.AbsAddUpEvent;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsBuyNowEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsPaymentFinishedEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsOfCartModel;
import com.youzan.androidsdk.model.goods.GoodsOfSettleModel;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.model.trade.TradePayFinishedModel;

import java.util.List;

import service.extension.web.youzan.base.BaseWebView;
import service.extension.web.youzan.base.WebViewUtils;
import service.extension.web.youzan.base.YouZanBaseView;
import service.extension.web.youzan.base.YouZanWebActivity;
import service.extension.web.youzan.web.YouZanWebChromeClient;
import service.extension.web.youzan.web.YouZanWebViewClient;
import service.web.panel.WebFlow;

import uniform.custom.constant.RouterPaths;

public class ShopWebController {

    /**
     * h5/js 交互
     */
    private WebFlow webFlow;

    /**
     * webView
     */
    private BaseWebView webView;

    /**
     * youZanBaseView
     */
    private YouZanBaseView youZanView;

    /**
     * webClient
     */
    private YouZanWebViewClient webClient;

    /**
     * ChromeClient
     */
    private YouZanWebChromeClient chromeClient;

    /**
     * Used when sharing and passed to both clients at construction.
     */
    private Context context;

    public ShopWebController(BaseWebView youZanBaseWebView,Context context) {
        this.context = context;
        // Must be assigned before initWebView, which applies settings through this field.
        this.webView = youZanBaseWebView;
        //初始化webView
        initWebView(youZanBaseWebView, new YouZanWebViewClient(context,this.webView), new YouZanWebChromeClient(context,this.webView));
    }

    /**
     * 是否可以返回
     */
    public  boolean canGoBack(){
        // The answer comes from the web client rather than from the view itself.
        if(webClient !=null ){
            return webClient.canGoBack();
        }
        return false;
    }

    /**
     * 刷新页面
     */
    public void reloadPage() {
        if (webView == null) {
            return;
        }
        webView.reload();
    }

    /**
     * 订阅立即购买
     */
    public void subscribeBuyNowEvent() {
        // Only logs the product title; no purchase handling happens here.
        webView.subscribe(new AbsBuyNowEvent() {
            @Override
            public void call(Context context, GoodsOfCartModel goods) {
                WebViewUtils.i("WebView----Event商品详情页面点击“立即购买”事件---"+goods.getTitle()+"----");
            }

        });
    }

    /**
     * 订阅支付成功
     */
    public void subscribePaymentFinishedEvent () {
        // The handler is empty, so payment completion has no effect in this controller.
        webView.subscribe(new AbsPaymentFinishedEvent() {

            @Override
            public void call(Context context, TradePayFinishedModel result) {
            }

        });
    }

    /**
     * 订阅添加到购物车
     */
    public void subscribeAddToCartEvent () {
        //添加到购物车回调事件订阅
        webView.subscribe(new AbsAddToCartEvent() {
            @Override
            public void call(Context context, GoodsOfCartModel goods) {
                // Logs the current page URL; the goods model is not read.
                WebViewUtils.i("WebView----Event添加到购物车事件---"+webView.getUrl()+"----");
            }

        });
    }

    /**
     * 订阅购物车结算事件
     */
    public void subscribeAddUpEvent () {
        webView.subscribe(new AbsAddUpEvent() {
            @Override
            public void call(Context context, List<GoodsOfSettleModel> settleGoodsList) {
                // Logs the page URL; settleGoodsList is not read.
                WebViewUtils.i("WebView----Event购物车页面点击“结算”时回调事件---"+webView.getUrl()+"----");
            }

        });
    }

    /**
     * 订阅授权事件
     */
    public void subscribeAuthEvent () {
        webView.subscribe(new AbsAuthEvent(){

            @Override
            public void call(Context context, boolean isJumpLogin) {
                WebViewUtils.i("WebView----Event认证事件---"+webView.getUrl()+"----"+isJumpLogin);
                // The parent view handles auth only when the SDK asks for a jump to login;
                // youZanView must be set through setYouZanView before this event arrives.
                if  (isJumpLogin) {
                    youZanView.authEvent();
                }
            }

        });
    }

    /**
     * 订阅Chooser事件
     */
    public void subscribeChooserEvent () {
        webView.subscribe(new AbsChooserEvent(){
            @Override
            public void call(Context context, Intent intent, int code) throws ActivityNotFoundException {
                WebViewUtils.i("WebView----Event-setChooserEvent------");
            }
        });
    }
    /**
     * 订阅分享事件
     */
    public void subscribeShareEvent () {
        webView.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel shareModel) {
                WebViewUtils.i("WebView----Event-setShareEvent------"+shareModel.toJson());
                // Shares only the title and link from the model, using the controller's context
                // rather than the event's.
                WebViewUtils.doShare(ShopWebController.this.context,shareModel.getTitle(), shareModel.getLink());
            }
        });
    }

    /**
     * 订阅状态事件，页面初始化完成会回调此事件
     */
    public void subscribeStateEvent () {
        webView.subscribe(new AbsStateEvent(){

            @Override
            public void call(Context context) {
                // Only logs; nothing is started when the page finishes initializing.
                WebViewUtils.i("WebView----Event页面初始化完成---");
            }

        });
    }

    /**
     * 将是否已跳转微信的状态传给 webClient
     *
     * @param launchedWeixin
     */
    public void setLaunchedWeixin(boolean launchedWeixin) {
        if (webClient!=null){
            // The web client keeps this flag; the controller does not keep its own copy.
            webClient.setLaunchedWeixin(launchedWeixin);
        }
    }
    /**
     * 获取 webView
     */
    public BaseWebView getWebView() {
        return webView;
    }

    public YouZanWebViewClient getWebClient() {
        return webClient;
    }

    /**
     * 设置 webClient 与 chromeClient 并初始化 webView
     *
     * @param youZanBaseWebView
     * @param webClient
     * @param chromeClient
     */
    private void initWebView(BaseWebView youZanBaseWebView, YouZanWebViewClient webClient, YouZanWebChromeClient chromeClient) {
        // Fields are set before installation so setYouZanView and setWebFlow later reach the same
        // client instances the view uses.
        this.webClient=webClient;
        this.chromeClient=chromeClient;
        //设置 WebViewClient 以及 WebChromeClient
        youZanBaseWebView.setWebViewClient(this.webClient);
        youZanBaseWebView.setWebChromeClient(this.chromeClient);
        // LAYER_TYPE_NONE means the view does not render into its own offscreen layer.
        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        // Turns off saving of form passwords.
        webView.setSavePassword(false);
        //允许地理定位
        webView.setGeolocationEnabled(true);
        webView.hideTopbar(true);

    }

    /**
     * 设置 父View
     *
     * @param youZanBaseView
     */
    public void setYouZanView(YouZanBaseView youZanBaseView) {
        this.youZanView = youZanBaseView;
        // Both clients receive the same parent view.
        this.chromeClient.setBaseView( this.youZanView);
        this.webClient.setBaseView(this.youZanView);
    }

    /**
     * h5/js 交互
     *
     * @param panel
     */
    public void setWebFlow(WebFlow panel) {
        this.webFlow = panel;
        // Both clients receive the same flow object.
        this.webClient.setWebFlow(this.webFlow);
        this.chromeClient.setWebFlow(this.webFlow);
    }


    /**
     * 加载 url
     *
     * @param url
     */
    public void loadUrl(String url) {
        // A null or empty URL does nothing; other URLs are logged and then loaded.
        if (webView != null && !TextUtils.isEmpty(url)) {
            WebViewUtils.i("WebView----打印url地址---"+url);
            webView.loadUrl(url);
        }
    }

    /**
     * url 覆盖处理
     *
     * @param url
     * @param context
     */
    public boolean shouldOverrideUrl(String url,Context context) {
        // pageType and isTouchByUser are only logged; the decision depends only on the context.
        int pageType=webView.getPageType();
        WebViewUtils.i("WebView----shouldOverrideUrlLoading----" + webView.isTouchByUser()+"-----" +pageType+ "---"+url);

        // Inside YouZanWebActivity, false lets this view load the URL itself. In any other context
        // the URL opens in the shop-detail route with a back button, and true stops this view from
        // loading it.
        if(context instanceof  YouZanWebActivity){
            return false;
        }
        ARouter.getInstance().build(RouterPaths.ShopPaths.shopDetail)
                .withString("url",url)
                .withBoolean("is_display_back",true)
                .navigation(context);
        //拦截
        return true;
    }

    public YouZanWebChromeClient getChromeClient() {
        return chromeClient;
    }

    /**
     * 调用JS方法，evaluateJavascript 失败时改用 loadUrl
     */
    public void callJsFunction(String id,String jsCallbackFun,String data,final ValueCallback<String> callback) {
        // Data is prepared by WebViewUtils.parse and the call string by getJsFun. The caller's
        // platform ValueCallback is wrapped in the callback type this view's evaluateJavascript
        // takes, and a null callback stays null.
        if (webView != null && !TextUtils.isEmpty(jsCallbackFun)) {
            String params = WebViewUtils.parse(data);
            try {
                String jsFun = WebViewUtils.getJsFun(id,jsCallbackFun,params);
                webView.evaluateJavascript(jsFun, callback == null ? null : new com.tencent.smtt.sdk.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        callback.onReceiveValue(value);
                    }
                });
            } catch (Exception e) {
                // On failure the prepared data is URI-encoded and the call runs through loadUrl;
                // the callback receives no value on this path.
                jsCallbackFun = WebViewUtils.getJsFun(id,jsCallbackFun,Uri.encode(params));
                webView.loadUrl(jsCallbackFun);
            }
        }
    }

}
