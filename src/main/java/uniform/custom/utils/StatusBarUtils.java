/*
 * Three setters that all pass the same flag to StatusBarDarkModeUtils, plus a lookup of the status
 * bar height in pixels.
 */
package uniform.custom.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Status bar text colour and height. A light status bar has dark text.
 */
public class StatusBarUtils {
    public static void setLightStatusBar(Activity activity, boolean light) {
        StatusBarDarkModeUtils.setStatusBarDarkMode(activity, light);
    }

    public static void setStatusBarDarkText(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    public static void setLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; if it is not found the id
        // is 0 and the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
