/*
 * Tracks a page load's outcome and a load timeout for the WebFlow listener. onPageStarted clears
 * the failure flag and arms a timeout on the handler. The error callbacks set the flag for
 * main-frame and non-image failures, and onPageFinished reports it. URLs starting with
 * "javascript" are left out of both start and finish reporting.
 */
package service.web.system;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

/**
 * desc   : 处理面板事务
 */
public class AgentWebViewClient extends WebViewClient {

    //加载超时时长
    protected long loadTimeOut = 15 * 1000;
    //处理超时后监听者
    protected Handler mHandler;
    //视图接口
    protected BasisView mBasisView;
    //流程监听者
    protected WebFlow mWebFlow;
    //超时任务
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWebFlow != null) {
                mWebFlow.onTimeOut();
            }
        }
    };
    //失败标识
    private boolean loadFailed;

    public AgentWebViewClient() {
        // The no-argument Handler binds to the creating thread's Looper, so construct this on a
        // thread that has one, normally the main thread.
        mHandler = new Handler();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The flag is reported as it stands when the page finishes; a main frame that hit an error
        // gives onLoadFinish(true, url).
        if (!url.startsWith("javascript") && mWebFlow != null) {
            //WebView 加载完成
            mWebFlow.onLoadFinish(loadFailed, url);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        //重置失败标识
        loadFailed = false;
        // Script URLs don't restart the timer. For other URLs, any earlier timeout is cancelled
        // and a new one fires onTimeOut after loadTimeOut, 15 * 1000 = 15000 ms by default, unless
        // removeTimeoutHandler runs first.
        if (!url.startsWith("javascript")) {
            //WebView 开始加载
            //移除之前的超时任务（如果存在）
            mHandler.removeCallbacks(mTimeOutRunnable);
            //启动设置的加载超时时间
            mHandler.postDelayed(mTimeOutRunnable, loadTimeOut);
            if (mWebFlow != null) {
                //在WebViewClient响应前监听Url
                mWebFlow.onLoadStart(url);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (webResourceRequest.isForMainFrame()) {
            //并不是访问主页面的失败无视
            loadFailed = true;
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Example: a 404 for /app.css on a sub-request marks failure. A failing /favicon.ico
            // sub-request is ignored, and so is any .jpg, .png or .gif path, main frame included.
            if ((webResourceRequest.isForMainFrame()
                    || !webResourceRequest.getUrl().getPath().endsWith("/favicon.ico"))
                    && !webResourceRequest.getUrl().getPath().endsWith(".jpg")
                    && !webResourceRequest.getUrl().getPath().endsWith(".png")
                    && !webResourceRequest.getUrl().getPath().endsWith(".gif")) {
                //并非图片网络请求，如果是HTTP的非200的效果；
                loadFailed = true;
            }
        } else {
            loadFailed = true;
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // From M on, the request-based overload above handles errors, so this older callback sets
        // the flag only on earlier versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadFailed = true;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * 移除超时任务
     */
    public void removeTimeoutHandler() {
        mHandler.removeCallbacks(mTimeOutRunnable);
    }

    /**
     * 当前交互接口
     *
     * @param basisView basisView
     */
    public void setBaseView(BasisView basisView) {
        mBasisView = basisView;
    }

    /**
     * 配置流程接口
     *
     * @param webFlow webFlow
     */
    public void setWorkFlow(WebFlow webFlow) {
        this.mWebFlow = webFlow;
    }

    /**
     * 检验页面是否可用
     **/
    private void checkPageAlive() {
        if (mBasisView != null) {
            // Asks the page through the onCheckPageAlive event with an empty payload. An empty or
            // literal "null" answer marks the load failed, and any other answer clears the flag.
            mBasisView.eventDispatch("onCheckPageAlive", "", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (TextUtils.isEmpty(value) || "null".equals(value)) {
                        loadFailed = true;
                    } else {
                        loadFailed = false;
                    }
                }
            });
        }
    }
}
