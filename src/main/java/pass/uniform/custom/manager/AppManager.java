package pass.uniform.custom.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The passport's screens, so that a finished flow closes them all and returns to the screen that
 * opened the passport.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    /**
     * The references are weak, so a screen closed some other way is not kept in memory. Its get()
     * then returns null and the screen is skipped.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void finishAllActivity() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            // A screen that is already finishing is not finished a second time.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after finishing, so the next flow starts with an empty list.
        activities.clear();
    }
}
