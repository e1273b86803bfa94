/*
 * Wraps each callback hook in a Runnable and posts it through a Handler. Hooks therefore run later
 * on the Handler's looper thread, in the order they were posted, after the deliver method has
 * returned. Arguments are captured when the Runnable is created.
 */
package component.net.deliver;

import android.os.Handler;

import component.net.callback.BaseCallback;
import component.net.callback.DownloadProgressCallback;
import component.net.callback.NetWorkCallback;

import java.util.concurrent.Executor;

public class MainThreadDeliver implements IDeliver {

    /**
     * The looper of this Handler decides which thread runs the callbacks; it is the main thread
     * only if the Handler was built on the main looper.
     */
    private final Handler handler;
    private Executor executor;

    public MainThreadDeliver(Handler handler) {
        this.handler = handler;
        // Adapts Handler.post to Executor so every deliver method shares the same dispatch path.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * onStart runs only when the Handler processes the post, so work begun right after this call
     * may already be under way by then.
     */
    @Override
    public void deliverStart(BaseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
    }

    @Override
    public void deliverComplete(BaseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void deliverCancel(BaseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }

    /**
     * Exceptions thrown by onFail surface on the Handler's thread, not to the caller that reported
     * the failure.
     */
    @Override
    public void deliverFail(BaseCallback callback, Exception e) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFail(e);
            }
        });

    }

    /**
     * The int progress is widened to long when onProgress is invoked.
     */
    @Override
    public void deliverProgress(DownloadProgressCallback callback, long current, long total, int progress) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(current, total, progress);
            }
        });
    }

    /**
     * A null callback is not detected here; it fails with NullPointerException on the Handler
     * thread when the Runnable runs.
     */
    @Override
    public <T> void deliverSuccess(final NetWorkCallback<T> callback, final T t) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(t);
            }
        });
    }
}
