/*
 * Calls each callback hook immediately on the calling thread, so any exception, including
 * NullPointerException for a null callback, propagates straight to the caller.
 */
package component.net.deliver;

import component.net.callback.BaseCallback;
import component.net.callback.DownloadProgressCallback;
import component.net.callback.NetWorkCallback;

public class NativeDeliver implements IDeliver {


    @Override
    public void deliverStart(BaseCallback callback) {
        callback.onStart();
    }

    @Override
    public void deliverComplete(BaseCallback callback) {
        callback.onComplete();
    }

    @Override
    public void deliverCancel(BaseCallback callback) {
        callback.onCancel();
    }

    @Override
    public void deliverFail(BaseCallback callback, Exception e) {
        callback.onFail(e);
    }

    /**
     * The int progress is widened to long for onProgress.
     */
    @Override
    public void deliverProgress(DownloadProgressCallback callback, long current, long total, int progress) {
        callback.onProgress(current, total, progress);
    }

    /**
     * Runs onSuccess synchronously, so the caller continues only after the callback returns.
     */
    @Override
    public <T> void deliverSuccess(NetWorkCallback<T> callback, T data) {
        callback.onSuccess(data);
    }
}
