/*
 * Static helper that posts Runnables to the Android main thread's looper, either at once or after
 * a delay, through one Handler created on first use.
 */
package component.toolkit.helper;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerHelper {
    private static Handler gMainHandler;

    /**
     * 确保{@link #gMainHandler}不会空指针
     */
    private static void ensureMainHandler() {
        if (gMainHandler == null) {
            gMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 在主线程执行
     *
     * @param runnable
     */
    public static void runTaskOnUiThread(Runnable runnable) {
        ensureMainHandler();
        // post queues the runnable and returns at once, even when the caller is already on the
        // main thread.
        gMainHandler.post(runnable);
    }

    /**
     * 在主线程指定时间后执行
     *
     * @param runnable
     * @param delayTime
     */
    public static void scheduleTaskOnUiThread(Runnable runnable, long delayTime) {
        ensureMainHandler();
        // delayTime is in milliseconds, as Handler.postDelayed expects.
        gMainHandler.postDelayed(runnable, delayTime);
    }
}
