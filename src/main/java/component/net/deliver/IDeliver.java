/*
 * Strategy for invoking callback hooks, leaving the calling thread to the implementation.
 * MainThreadDeliver posts each hook to a Handler, and NativeDeliver calls it directly.
 */
package component.net.deliver;

import component.net.callback.BaseCallback;
import component.net.callback.DownloadProgressCallback;
import component.net.callback.NetWorkCallback;

/**
 * Description: 封装网络访问结束之后的回调分发的接口
 */
public interface IDeliver {

    void deliverStart(BaseCallback callback);


    void deliverComplete(BaseCallback callback);

    void deliverCancel(BaseCallback callback);


    void deliverFail(BaseCallback callback, Exception e);


    /**
     * Progress is an int here, but DownloadProgressCallback.onProgress takes a long, so
     * implementations widen it.
     */
    void deliverProgress(DownloadProgressCallback callback, long current, long total, int progress);


    <T> void deliverSuccess(NetWorkCallback<T> callback, T data);
}
