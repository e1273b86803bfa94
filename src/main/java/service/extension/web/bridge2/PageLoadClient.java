/*
 * Tracks whether the current page load failed and reports start, finish and timeout to a WebFlow.
 * onPageStarted clears the failure flag and arms one delayed timeout task. The error callbacks set
 * the flag, and onPageFinished hands it to WebFlow.onLoadFinish. Loads of javascript: URLs are
 * left out of timeout and lifecycle reporting. The timeout task is removed only by the next
 * onPageStarted or by cancelTimeout.
 */
package service.extension.web.bridge2;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import service.web.panel.WebFlow;

/**
 * 跟踪页面加载状态与超时的 WebViewClient
 */
public class PageLoadClient extends WebViewClient {

    protected WebHost webHost;
    protected WebFlow webFlow;
    /**
     * Delay before timeoutTask runs after a page starts: with 15000, WebFlow.onTimeOut fires 15 s
     * after onPageStarted unless the task is removed first.
     */
    protected long timeoutMs = 15000L;
    /**
     * Per-load failure flag, reset in onPageStarted and read in onPageFinished.
     */
    private boolean loadFailed;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (webFlow != null) {
                webFlow.onTimeOut();
            }
        }
    };

    /**
     * Handler() binds to the looper of the creating thread, so this client must be built on a
     * thread with a Looper, normally the main thread, where timeoutTask then runs.
     */
    protected Handler handler = new Handler();

    /**
     * Calls the page's onCheckPageAlive through the host and marks the load failed when the result
     * is empty or "null", the string a null or undefined JavaScript result arrives as.
     */
    private void checkPageAlive() {
        if (webHost != null) {
            webHost.evaluateJs("onCheckPageAlive", "", new ValueCallback<String>() {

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

    @Override
    public void onPageFinished(WebView view, String url) {
        // javascript: URL loads also trigger page callbacks; skipping them keeps injected scripts
        // from being reported as page loads.
        if (!url.startsWith("javascript") && webFlow != null) {
            webFlow.onLoadFinish(loadFailed, url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadFailed = false;
        if (!url.startsWith("javascript")) {
            // Removing before posting keeps exactly one pending timeout, so each new navigation,
            // such as a redirect, restarts the full window.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, timeoutMs);
            if (webFlow != null) {
                webFlow.onLoadStart(url);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame errors fail the page; a failing subresource or iframe does not.
        if(request.isForMainFrame()){
            loadFailed = true;
        }
        Log.d("gbs", "code" + error.getErrorCode() + "/"
                + error.getDescription().toString());
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // From API 23 the request-based overload makes the decision with its main-frame check, so
        // this overload sets the flag only below that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadFailed=true;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, HTTP errors on a subframe favicon or on any .jpg, .png or .gif path are
            // tolerated; a 404 on /img/a.png leaves the flag unchanged, while a 404 on the main
            // document sets it. Below API 21 every HTTP error counts.
            if ((!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico"))
                    || request.getUrl().getPath().endsWith(".jpg")
                    || request.getUrl().getPath().endsWith(".png")
                    || request.getUrl().getPath().endsWith(".gif")) {

            } else {
                loadFailed = true;
            }
        } else {
            loadFailed = true;
        }
        super.onReceivedHttpError(view, request, errorResponse);
    }

    public void setWebFlow(WebFlow webFlow) {
        this.webFlow = webFlow;
    }

    public void setWebHost(WebHost webHost) {
        this.webHost = webHost;
    }

    /**
     * Stops onTimeOut from firing for the current load; WebViewHolder calls this from
     * stopPageCheck and destroy.
     */
    public void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

}
