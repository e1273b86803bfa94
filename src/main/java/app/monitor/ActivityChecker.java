package app.monitor;

import android.app.Activity;

/**
 * The second page tracker's name for the activity filter.
 */
public class ActivityChecker extends ActivityFilter {

    /**
     * Same rule as accept: not null and not finishing.
     */
    public static boolean check(Activity activity) {
        return accept(activity);
    }
}
