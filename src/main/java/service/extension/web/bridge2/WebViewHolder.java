/*
 * Wraps a browser view together with its PageLoadClient and BridgeChromeClient. Construction
 * installs both clients, and setWebHost and setWebFlow pass the same objects on to both. The
 * holder exposes loading, reload, JavaScript calls and teardown, and its static helpers write
 * cookies and add handlers to the shared bridge registry. destroy nulls every field, so the
 * instance must not be reused; loadUrl, reload and callJsFunction return quietly once the browser
 * is null.
 */
package service.extension.web.bridge2;

import static service.web.constants.JsBridgeConstants.HYBRID_VERSION;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdkx5.YouzanBrowser;

import component.toolkit.utils.AppUtils;
import component.toolkit.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import service.web.constants.UAConstants;
import service.web.panel.WebFlow;

public class WebViewHolder {
    /**
     * The prefix lets the loadUrl fallback in callJsFunction run the built call as script.
     */
    private static final String JS_PREFIX = "javascript:";

    private YouzanBrowser browser;
    private BridgeChromeClient chromeClient;
    private PageLoadClient pageClient;

    /**
     * Shared by all holders; addBridgeNames appends names, duplicates included.
     */
    private static final List<String> EXTRA_BRIDGE_NAMES = new ArrayList<>();

    public static void addBridgeNames(List<String> names) {
        EXTRA_BRIDGE_NAMES.addAll(names);
    }

    public WebViewHolder(YouzanBrowser webview) {
        this(webview, new PageLoadClient(), new BridgeChromeClient());
    }

    public WebViewHolder(YouzanBrowser browser, PageLoadClient pageClient, BridgeChromeClient chromeClient) {
        bind(browser, pageClient, chromeClient);
    }

    /**
     * Keeps references to both clients after installing them, so that setWebHost, setWebFlow and
     * destroy can reach the instances the browser uses.
     */
    private void bind(YouzanBrowser browser, PageLoadClient pageClient, BridgeChromeClient chromeClient) {
        this.browser = browser;
        this.pageClient = pageClient;
        this.chromeClient = chromeClient;
        browser.setWebViewClient(pageClient);
        browser.setWebChromeClient(chromeClient);
    }

    /**
     * Builds the user agent as the default string followed by coreDesc, then screen width, height,
     * app version, OS release, device model, package name, HYBRID_VERSION and uaDesc joined by
     * underscores, e.g. default + coreDesc + "1080_2340_" + version + "_...". coreDesc and uaDesc
     * are read reflectively from the UAConstants singleton, and any failure leaves the agent
     * unchanged.
     */
    private void applyUserAgent() {
        String pkg = browser.getContext().getPackageName();
        if (pkg == null || pkg.equals("") || pkg.isEmpty()) {
            return;
        }
        WebSettings ws = browser.getSettings();
        String defaultUA = ws.getUserAgentString();
        int w = ScreenUtils.getScreenWidthPx();
        int h = ScreenUtils.getScreenHeightPx();
        String version = AppUtils.getAppVersionName();
        try {
            UAConstants uaConstants = UAConstants.getInstance();
            Field coreDescFd = UAConstants.class.getDeclaredField("coreDesc");
            coreDescFd.setAccessible(true);
            String coreDesc = (String) coreDescFd.get(uaConstants);
            Field uaDescFd = UAConstants.class.getDeclaredField("uaDesc");
            uaDescFd.setAccessible(true);
            String uaDesc = (String) uaDescFd.get(uaConstants);
            // If the default agent already contains the trimmed coreDesc, nothing is appended, so
            // repeated calls do not stack suffixes.
            if (defaultUA != null && coreDesc != null && !coreDesc.equals("")
                    && !coreDesc.isEmpty() && defaultUA.contains(coreDesc.trim())) {
                return;
            }
            String ua = defaultUA + coreDesc
                    + w + "_" + h + "_" + version
                    + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL
                    + "_" + pkg + "_" + HYBRID_VERSION + "_" + uaDesc;
            ws.setUserAgentString(ua);
        } catch (Exception e) {
        }
    }

    /**
     * 客户端同步cookie
     *
     * @param context
     * @param domain  域名
     * @param cookies
     */
    public static void syncCookies(Context context, String domain, List<String> cookies) {
        // A null or empty list does nothing. Each cookie string is set for the domain and then
        // persisted: below API 21 through CookieSyncManager, which has to be created before use,
        // and from API 21 through flush().
        if (cookies != null && cookies.size() > 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager mgr = CookieManager.getInstance();
            mgr.setAcceptCookie(true);
            for (String cookie : cookies) {
                mgr.setCookie(domain, cookie);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }
    }

    /**
     * Goes into the static registry, so the handlers apply to every BridgeChromeClient, including
     * ones already created.
     */
    public static void registerJsHandlers(Map<String, Method> handlers) {
        BridgeChromeClient.registerHandlers(handlers);
    }

    /**
     * Both clients get the same host, so prompt dispatch and page-alive checks act on one screen.
     */
    public void setWebHost(WebHost webHost) {
        chromeClient.setWebHost(webHost);
        pageClient.setWebHost(webHost);
    }

    public void setWebFlow(WebFlow webFlow) {
        pageClient.setWebFlow(webFlow);
        chromeClient.setWebFlow(webFlow);
    }

    public void loadUrl(String url) {
        if (browser != null && !TextUtils.isEmpty(url)) {
            browser.loadUrl(url);
        }
    }

    public void reload() {
        if (browser == null) {
            return;
        }
        browser.reload();
    }

    /**
     * Builds calls such as ("7", "onCb", "ok") -> javascript:onCb('7','ok'); both arguments sit
     * inside single quotes, so data must already be escaped.
     */
    private String buildJsCall(String callbackId, String js, String data) {
        return JS_PREFIX + js + "('" + callbackId + "','" + data + "');";
    }

    /**
     * 调用JS方法，evaluateJavascript 失败时改用 loadUrl
     */
    public void callJsFunction(String callbackId, String js, String data,
                               ValueCallback<String> callback) {
        if (browser == null || TextUtils.isEmpty(js)) {
            return;
        }
        // Escaping keeps quotes and line breaks in data from ending the string literal, e.g. it's
        // becomes it\'s.
        String params = escapeJs(data);
        try {
            String jsFun = buildJsCall(callbackId, js, params);
            browser.evaluateJavascript(jsFun, callback);
        } catch (Exception e) {
            // On failure the escaped data is also URI-encoded and run through loadUrl; callback
            // receives no value on this path.
            js = buildJsCall(callbackId, js, Uri.encode(params));
            browser.loadUrl(js);
        }
    }

    /**
     * Returns "" for null or empty data. Backslashes are doubled first so the backslashes added by
     * the later replacements are not doubled again. U+2028 and U+2029 are escaped because they end
     * a line inside a JavaScript string literal.
     */
    private String escapeJs(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return data.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\f", "\\f")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }


    public BridgeChromeClient getBridgeChromeClient() {
        return chromeClient;
    }

    public WebView getBrowser() {
        return browser;
    }

    public void stopPageCheck() {
        if (pageClient != null) {
            pageClient.cancelTimeout();
        }
    }

    /**
     * 界面销毁
     */
    public void destroy() {
        // The timeout is removed first so onTimeOut cannot run against a destroyed view. The
        // browser is then hidden, cleared of children, taken out of its parent and destroyed.
        if (pageClient != null) {
            pageClient.cancelTimeout();
        }
        if (browser != null) {
            browser.setVisibility(View.GONE);
            browser.removeAllViewsInLayout();
        }
        detachWebView();
        if (browser != null) {
            browser.destroy();
        }
        // After this the holder's instance methods that use the clients, such as setWebHost,
        // cannot be called again.
        browser = null;
        chromeClient = null;
        pageClient = null;
    }

    private void detachWebView() {
        // 清空 webView 父容器中的视图
        if (browser == null) {
            return;
        }
        // Clears every child of the parent container, not only the browser, so sibling views in
        // that container are removed too.
        if (browser.getParent() instanceof ViewGroup) {
            ((ViewGroup) browser.getParent()).removeAllViewsInLayout();
        }
    }

}
