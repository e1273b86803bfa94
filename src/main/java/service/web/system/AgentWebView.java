/*
 * Wraps a WebView in a fixed setup. It installs the two agent clients, tunes WebSettings and adds
 * app and device details to the User-Agent. It also injects a static cookie list before each
 * non-script load and sends results back to page callbacks as escaped JavaScript. Bind a BasisView
 * and a WebFlow after construction, since both setters fan out to the two clients. After destroy,
 * the load and script methods do nothing.
 */
package service.web.system;

import static service.web.constants.JsBridgeConstants.HYBRID_VERSION;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import component.toolkit.utils.AppUtils;
import component.toolkit.utils.DeviceUtils;
import component.toolkit.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import service.web.constants.UAConstants;
import service.web.panel.BasisView;
import service.web.panel.WebFlow;

/**
 * desc   : WebView 封装类
 */
public class AgentWebView {

    //js前缀
    private static final String JAVASCRIPT = "javascript:";
    //cookie集合
    private static final List<String> cookies = new ArrayList<>();

    //视图控件
    private WebView mWebView;
    //web 客户端
    private AgentWebViewClient mWebViewClient;
    //JS 回调客户端
    private AgentWebChromeClient mChromeClient;

    /**
     * 配置需要注入的cookie集合
     *
     * @param list cookie集合
     */
    public static void setCookieList(List<String> list) {
        // Appends without clearing or removing duplicates. The list is static, so every
        // AgentWebView in the process sets these cookies in loadUrl.
        cookies.addAll(list);
    }

    /**
     * 配置 Web宿主接口
     *
     * @param methods 遵守规则的对象集合
     */
    public static void setJsHandlers(Map<String, Method> methods) {
        AgentWebChromeClient.setJsHandlers(methods);
    }

    /**
     * 构造自定义WebView
     *
     * @param webView WebView视图
     */
    public AgentWebView(WebView webView) {
        // Uses fresh default clients; the other constructor lets callers pass subclasses.
        initializeDefault(webView, new AgentWebViewClient(), new AgentWebChromeClient());
    }

    /**
     * 构造自定义WebView
     *
     * @param webView     WebView视图
     * @param client      客户端
     * @param chromeClient chrome客户端
     */
    public AgentWebView(WebView webView, AgentWebViewClient client, AgentWebChromeClient chromeClient) {
        initializeDefault(webView, client, chromeClient);
    }

    /**
     * 为WebView初始化加载配置
     *
     * @param webView WebView视图
     * @param client 客户端
     * @param chromeClient chrome客户端
     */
    private void initializeDefault(WebView webView, AgentWebViewClient client, AgentWebChromeClient chromeClient) {
        mWebView = webView;
        mWebViewClient = client;
        mChromeClient = chromeClient;
        // Clients are attached first, so prompt routing and load tracking exist before any page
        // loads.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mChromeClient);
        //不显示垂直滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        //设置滚动条样式
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        // 设置数据的渲染缓冲层硬/软件
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        // On these two device type strings, software rendering replaces the layer type set just
        // above.
        if (DeviceUtils.getDeviceType().equalsIgnoreCase("Xiaomi_MI PAD") || DeviceUtils.getDeviceType().equalsIgnoreCase("MI PAD")) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //获取焦点
        mWebView.requestFocus();
        //可获取手机焦点
        mWebView.requestFocusFromTouch();
        //移除存在安全隐患的接口
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        //webView的具体配置
        WebSettings webSettings = mWebView.getSettings();
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //不允许https中请求http
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //启动访问文件
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 不保存密码
        webSettings.setSavePassword(false);
        //取消内置缩放机制
        webSettings.setBuiltInZoomControls(false);
        //ContentProvider 支持
        webSettings.setAllowContentAccess(true);
        //支持JS存储
        webSettings.setDomStorageEnabled(true);
        //数据库存储
        webSettings.setDatabaseEnabled(true);
        // 缩小内容以适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        //关闭网页缩放功能
        webSettings.setSupportZoom(false);
        //根据窗口大小缩放
        webSettings.setUseWideViewPort(true);
        //文字不放大缩小;
        webSettings.setTextZoom(100);
        // 设置 User-Agent
        this.expandUA();
    }

    /**
     * 设置UA
     */
    private void expandUA() {
        // Without a package name, the User-Agent is left untouched.
        String packageName = mWebView.getContext().getPackageName();//APP包名
        if (packageName == null || packageName.equals("") || packageName.isEmpty()) {
            return;
        }
        WebSettings webSettings = mWebView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        int width = ScreenUtils.getScreenWidthPx(); // 获取手机屏幕宽度
        int height = ScreenUtils.getScreenHeightPx(); // 获取手机屏幕高度
        String appVersion = AppUtils.getAppVersionName();//APP版本号
        try {
            UAConstants constants = UAConstants.getInstance();
            // Both descriptors are read from the UAConstants singleton by reflection on its
            // private fields. If those fields are renamed, the lookup throws and the empty catch
            // below leaves the User-Agent unchanged.
            Field coreDescField = UAConstants.class.getDeclaredField("coreDesc");
            coreDescField.setAccessible(true);
            String coreDesc = (String) coreDescField.get(constants);
            Field uaDescField = UAConstants.class.getDeclaredField("uaDesc");
            uaDescField.setAccessible(true);
            String uaDesc = (String) uaDescField.get(constants);
            // If the current User-Agent already contains the trimmed core description, it was
            // extended before, and appending again would repeat the suffix.
            if (userAgent != null && coreDesc != null && !coreDesc.equals("") && !coreDesc.isEmpty() && userAgent.contains(coreDesc.trim())) {
                return;
            }
            // Example: core "X/", a 1080x2340 screen, app 2.3.0, Android 12, model M1 and package
            // a.b append "X/1080_2340_2.3.0_12_M1_a.b_1.0.1_" followed by uaDesc.
            webSettings.setUserAgentString(userAgent + coreDesc + width + "_" + height + "_" + appVersion + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL + "_" + packageName + "_" + HYBRID_VERSION + "_" + uaDesc);
        } catch (Exception e) {
        }
    }

    /**
     * 清空 WebView 父容器中的子视图
     */
    private void fixedStillAttached() {
        if (mWebView == null) {
            return;
        }
        // Clears every child of the parent container before destroy. This detaches the WebView
        // together with any sibling views.
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeAllViewsInLayout();
        }
    }

    /**
     * 设置cookie给Web端
     *
     * @param context Context
     * @param url     当前URL
     * @param list    cookie集合
     */
    public static void setCookie(Context context, String url, List<String> list) {
        // A null or empty list sets nothing and skips the sync.
        if (null != list && list.size() > 0) {
            // Below Lollipop, cookies go through CookieSyncManager, which must be created before
            // CookieManager is used and is synced at the end. Newer versions persist cookies with
            // flush.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String cookie : list) {
                cookieManager.setCookie(url, cookie);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }
    }

    /**
     * 激活JS回调
     *
     * @param id      回调ID
     * @param handler 回调函数名称
     * @param result  回调数据
     * @return 回调脚本
     */
    private String getJsFun(String id, String handler, String result) {
        // Example: id "7", handler "onDone" and result "ok" give javascript:onDone('7','ok');. The
        // result sits inside single quotes, which is why callers pass it through parse first.
        return JAVASCRIPT + handler + "('" + id + "','" + result + "');";
    }

    /**
     * The pending timeout is cancelled first so no onTimeOut reaches a torn-down page. The view is
     * then hidden, emptied, detached from its parent and destroyed. All references are dropped, so
     * later calls hit the null guards.
     */
    public void destroy() {
        if (mWebViewClient != null) {
            mWebViewClient.removeTimeoutHandler();
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViewsInLayout();
        }
        this.fixedStillAttached();
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = null;
        mChromeClient = null;
        mWebViewClient = null;
    }

    /**
     * 执行JS脚本
     *
     * @param callbackId       回调ID
     * @param callbackFunction 回调JS函数名
     * @param result           数据
     * @param valueCallback    结果回调
     */
    public void evaluateJavascript(String callbackId, String callbackFunction, String result, ValueCallback<String> valueCallback) {
        // Nothing is sent when the view is gone or no callback function name is given.
        if (mWebView == null || TextUtils.isEmpty(callbackFunction)) {
            return;
        }
        String realResult = parse(result);
        try {
            //尝试以新的Api进行数据回调
            String callBackJS = getJsFun(callbackId, callbackFunction, realResult);
            // WebView.evaluateJavascript passes the script's result to valueCallback. If it
            // throws, the encoded fallback below runs through loadUrl, and valueCallback is not
            // called.
            mWebView.evaluateJavascript(callBackJS, valueCallback);
        } catch (Exception e) {
            //异常，使用URLEncoder 对数据编码，在进行传递
            String callBackJS = getJsFun(callbackId, callbackFunction, Uri.encode(realResult));
            mWebView.loadUrl(callBackJS);
        }
    }

    /**
     * 数据转义处理，部分字符会影响JS脚本中的数据传递
     *
     * @param result 数据
     * @return 解析的数据
     */
    private String parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // Backslashes are doubled first, so the backslashes added by later replacements are not
        // doubled again. For example, it's becomes it\'s and a newline becomes \n, which keeps the
        // value inside getJsFun's quoted argument.
        return result.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\'", "\\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\f", "\\f")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    public AgentWebChromeClient getWebChromeClient() {
        return mChromeClient;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * 绑定 Bridge
     */
    public void setBridge2View(BasisView baseView) {
        //绑定对JS回调的处理对象
        mChromeClient.setBasisView(baseView);
        // Both clients are used without null checks, so this must run before destroy clears them;
        // the same holds for setWebFlow.
        mWebViewClient.setBaseView(baseView);
    }

    /**
     * 配置流程接口
     *
     * @param webFlow 流程接口实现
     */
    public void setWebFlow(WebFlow webFlow) {
        mWebViewClient.setWorkFlow(webFlow);
        mChromeClient.setWorkFlow(webFlow);
    }

    public void loadUrl(String url) {
        if (mWebView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Script URLs skip cookie injection; every other URL first receives the static cookie list
        // for its own address.
        if (!url.startsWith("javascript:")) {
            setCookie(mWebView.getContext(), url, cookies);
        }
        mWebView.loadUrl(url);
    }

    /**
     * 重加载页面
     */
    public void reload() {
        if (mWebView == null) {
            return;
        }
        mWebView.reload();
    }

    /**
     * Cancels the pending load timeout. AgentWebViewClient.onPageFinished leaves it posted, so
     * this is how onTimeOut is stopped after a load ends.
     */
    public void removeTimeoutHandler() {
        if (mWebViewClient != null) {
            mWebViewClient.removeTimeoutHandler();
        }
    }
}
