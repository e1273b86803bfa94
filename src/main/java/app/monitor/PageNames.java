/*
 * Builds page names from an object's toString text or its canonical class name.
 */
package app.monitor;

import android.app.Activity;
import android.text.TextUtils;

public class PageNames {


    public static String getActivityName(Activity activity) {
        if (activity == null) {
            return "";
        }
        String outStr = activity.toString();
        // Keeps the text before '@' in the default toString, e.g. "a.MainActivity@5e2d1f" gives
        // "a.MainActivity".
        int index = outStr.indexOf("@");
        outStr = outStr.substring(0, index);
        return outStr;
    }


    public static String stripHashSuffix(String name) {
        if (TextUtils.isEmpty(name))
            return ("");
        int index = name.indexOf("@");
        if (index < 0)
            return name;
        name = name.substring(0, index);
        return name;
    }

    public static String getClassName(Object object) {
        if (object == null) {
            return "";
        }
        // getCanonicalName is null for anonymous and local classes.
        return object.getClass().getCanonicalName();
    }
}
