package component.toolkit.utils;

import android.util.Log;

import component.net.util.RequestUtil;

/**
 * Logcat logging with a minimum level; with FILEABLE set, each logged line is also appended to
 * the app log file.
 */
public class LogUtils {
    /**
     * Messages below LEVEL are dropped; VERBOSE lets every level through.
     */
    public static int LEVEL = Log.VERBOSE;
    public static boolean FILEABLE = false;

    private static final String TAG = "ssxk";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int priority, String tag, String msg) {
        if (priority < LEVEL) {
            return;
        }
        // String.valueOf turns a null msg into "null".
        Log.println(priority, tag, String.valueOf(msg));
        // File lines pass the same LEVEL filter as logcat; they are prefixed with the tag.
        if (FILEABLE) {
            RequestUtil.saveRequestToLocalFile(tag + ": " + msg);
        }
    }
}
