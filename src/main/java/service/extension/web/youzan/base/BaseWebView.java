/*
 * A WebView built on the Youzan X5 browser that sets its settings when constructed and tracks
 * whether the user has touched it since the last page load began. Each load entry point (loadUrl,
 * loadData, loadDataWithBaseURL, postUrl, reload) calls super and then resetAllStateInternal. That
 * method skips "javascript:" URLs, so injecting a script does not count as a new page.
 * onTouchEvent sets the touch flag on ACTION_DOWN, and onInterceptTouchEvent claims move gestures
 * unless setLoading(true) has been called.
 */
package service.extension.web.youzan.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebSettings;
import com.youzan.androidsdkx5.YouzanBrowser;

import component.toolkit.utils.LogUtils;

import java.util.Map;

public class BaseWebView extends YouzanBrowser {
    /**
     * Changed only through setLoading and starts false, so move gestures are intercepted until a
     * caller marks the view as loading.
     */
    private boolean isLoading = false;
    /**
     * Set to true by the first ACTION_DOWN that reaches onTouchEvent, and set back to false by
     * resetAllState at the start of each non-script load.
     */
    private boolean mTouchByUser = false;

    /**
     * All three constructors call init after super, so the settings apply whether the view is
     * created in code or inflated from XML.
     */
    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化WebView 开启图片显示，https页面不加载http混合内容
     */
    @SuppressWarnings("deprecation")
    private void init() {
        // Never-allow mixed content mode, so http resources do not load inside https pages;
        // applied only above API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Network images are unblocked here; the next branch turns automatic image loading on for
        // API 19 and above and off below that.
        getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSettings().setLoadsImagesAutomatically(true);
        } else {
            getSettings().setLoadsImagesAutomatically(false);
        }
        // Drops these bridge names right after construction, so pages loaded later cannot reach
        // objects registered under them.
        setRemoveJavascriptInterface();
    }

    private void resetAllStateInternal(String url) {
        // A script URL returns early and keeps the touch flag as it is. A null or empty URL fails
        // the isEmpty check and still resets the state.
        if (!TextUtils.isEmpty(url) && url.startsWith("javascript:")) {
            return;
        }
        resetAllState();
    }

    /**
     * 这里注意的是如果不需要使用Searchbox功能
     * 还是需要关掉，不然影响性能
     *
     * 防止跨平台漏洞
     */
    private void setRemoveJavascriptInterface(){
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * 隐藏标签
     * <p>
     * 只有上面方法无法隐藏的，再用这个
     */
    public void actionhideBottom() {
        // The "javascript:" prefix makes loadUrl run the script in the page and keeps the touch flag.
        String copyright = "javascript:window.onload=function(){" +
                "let temp=document.getElementById('copyright')[0];" +
                "if(temp != null){" +
                "temp.style.display='none'" +
                "}" +
                "}";
        try {
            // Logged through WebViewUtils.i, which prints only while the WebViewUtils log switch
            // is on.
            WebViewUtils.i("----------隐藏标签js----------" + copyright);
            // Goes to the loadUrl(String) override below, which catches exceptions itself; because
            // of the javascript: prefix, mTouchByUser is not reset.
            this.loadUrl(copyright);
        } catch (Exception e) {
            e.printStackTrace();
            WebViewUtils.i("----------隐藏标签出错----------");
        }
    }

    /**
     * 判断是否滑动到底部
     */
    public boolean isBottom() {
        // Compares the bottom of the viewport with the scaled content height. For example, height
        // 1000 plus scrollY 2000 gives 3000, and contentHeight 1500 at scale 2.0 also gives 3000,
        // so this returns true.
        return (getHeight() + getScrollY() >= getContentHeight() * getScale());
    }

    /**
     * 判断是否滑动到顶部
     */
    public boolean isTop() {
        int scrollY = getScrollY();
        // A negative scrollY, as during overscroll, also counts as the top.
        if (scrollY <= 0) {
            return true;
        }
        return false;
    }

    public boolean isTouchByUser() {
        return mTouchByUser;
    }

    @Override
    public final void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        // Uses the view's URL as it stands after super has run, because loadData takes no URL
        // argument.
        resetAllStateInternal(getUrl());
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        resetAllStateInternal(getUrl());
    }

    @Override
    public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        resetAllStateInternal(url);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // While not loading, returning true takes every move event for this view's own
                // onTouchEvent; while loading, the decision falls through to super.
                if (!isLoading) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN sets the flag; later events never clear it, only the next
                // non-script load does.
                mTouchByUser = true;
                LogUtils.i("WebView-------onTouchEvent用户点击-------");
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public final void postUrl(String url, byte[] postData) {
        super.postUrl(url, postData);
        resetAllStateInternal(url);
    }

    @Override
    public void reload() {
        super.reload();
        resetAllStateInternal(getUrl());
    }

    /**
     * Hook for subclasses; an override that skips super leaves mTouchByUser set after new loads.
     */
    protected void resetAllState() {
        mTouchByUser = false;
    }

    /**
     * 打开定位
     */
    public void setGeolocationEnabled(boolean isOpen) {
        try {
            if (isOpen) {
                WebSettings webSettings = this.getSettings();
                webSettings.setDatabaseEnabled(true);
                webSettings.setGeolocationEnabled(true);
                // getDir returns, and creates if needed, an app-private directory named "database"
                // to hold the geolocation data.
                String dir = this.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
                webSettings.setGeolocationDatabasePath(dir);
            } else {
                // Disabling changes only the geolocation switch; the database setting and path
                // from an earlier enable stay as they were.
                this.getSettings().setGeolocationEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏标签 setJavaScript className
     *
     * @param className 要隐藏元素的class名
     */
    public void setJavascriptHideBottom(String className) {
        try {
            // The first load defines hideBottom in the page and the second calls it, so the order
            // matters. If no element has the class, index [0] is undefined and the script fails
            // inside the page, not in Java.
            String javascript = "javascript:function hideBottom() { document.getElementsByClassName('" + className + "')[0].style.display='none'}";
            WebViewUtils.i("----------隐藏标签----------" + javascript);

            this.loadUrl(javascript);
            this.loadUrl("javascript:hideBottom();");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否正在加载 true:正在加载 false:加载完毕
     */
    public void setLoading(boolean loading) {
        // The caller sets this to true while a page loads, which lets move gestures fall through
        // to the default interception in onInterceptTouchEvent.
        isLoading = loading;
    }

    /**
     * 打开密码保存
     *
     * @param isOpenSavePassWord true:开启
     */
    public void setSavePassword(boolean isOpenSavePassWord) {
        if (isOpenSavePassWord) {
            this.getSettings().setSavePassword(true);
        } else {
            this.getSettings().setSavePassword(false);
        }
    }

    /*
    重写loadUrl方法，在项目中统一调用，出现异常也不会导致app崩溃
    */
    @Override
    public void loadUrl(String url) {
        try {
            // An exception from the X5 load is printed rather than thrown, so callers never see a
            // load failure.
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the touch state is reset even when super.loadUrl throws.
            resetAllStateInternal(url);
        }
    }
} // End class
