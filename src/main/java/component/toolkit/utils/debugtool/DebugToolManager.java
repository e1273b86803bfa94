package component.toolkit.utils.debugtool;

import android.app.Application;

import com.facebook.stetho.Stetho;

/**
 * Debug builds get Stetho (network and storage inspection); others nothing.
 */
public class DebugToolManager {
    public static void initialize(Application application, boolean isDebug) {
        // With isDebug false, nothing is set up.
        if (isDebug) {
            Stetho.initializeWithDefaults(application);
        }
    }
}
