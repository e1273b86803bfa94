/*
 * Shows short toasts; the shorter forms use the application context, so they need no activity.
 */
package component.toolkit.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void t(String msg) {
        showToast(App.getInstance().app, msg);
    }

    public static void show(String msg) {
        t(msg);
    }
}
