package app.monitor;

import android.app.Activity;

/**
 * Which activities the page tracker reports: those still open.
 */
public class ActivityFilter {

    /**
     * A null activity is never accepted; one that is finishing is skipped too.
     */
    public static boolean accept(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
