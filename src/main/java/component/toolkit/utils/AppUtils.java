/*
 * Reads package and version details through the application object held by App.
 */
package component.toolkit.utils;

import android.content.pm.PackageManager;

import uniform.custom.utils.DensityUtils2;

public class AppUtils {
    public static String getAppPackageName() {
        return App.getInstance().app.getPackageName();
    }

    public static String getAppVersionName() {
        return DensityUtils2.getAppVersionName(App.getInstance().app);
    }

    /**
     * Null when no such package is installed.
     */
    public static String getAppVersionName(String packageName) {
        try {
            // Flags 0 asks only for basic package info, which already includes versionName.
            return App.getInstance().app.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
