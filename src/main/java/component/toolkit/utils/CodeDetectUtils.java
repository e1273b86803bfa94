/*
 * strictMode has an empty body, so calling it has no effect.
 */
package component.toolkit.utils;

import android.annotation.SuppressLint;

public class CodeDetectUtils {
    private final static boolean DEVELOPER_MODE = false;

    @SuppressLint("NewApi")
    public static void strictMode() {
    }
}
