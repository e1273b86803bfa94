/*
 * Load lifecycle events forwarded from both WebView clients, plus a timeout notice.
 */
package service.web.panel;

/**
 * desc   : JS交互监听
 */
public interface WebFlow {

    void onLoadStart(String url);

    void onLoadFinish(boolean failed, String url);

    void onProgressChanged(int newProgress, String url);

    void onTimeOut();
}
