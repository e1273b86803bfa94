/*
 * Stand-in for what Jetifier does to arouter-api 1.5.2 in an Android build: that library calls
 * the support library's ActivityCompat, whose served version (support-v4 19.1.0) lacks these
 * two methods; they hand on to AndroidX's ActivityCompat. This class takes the place of the
 * support library's one on the class path.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Only these two of ActivityCompat's methods exist here.
 */
public class ActivityCompat {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.app.ActivityCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
