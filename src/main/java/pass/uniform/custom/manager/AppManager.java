package pass.uniform.custom.manager;

import uniform.custom.activity.ActivityStack;

/**
 * The passport's way to close every open screen of the app (ActivityStack keeps them).
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void finishAllActivity() {
        ActivityStack.getInstance().finishAll();
    }
}
