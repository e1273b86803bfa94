package pass.service.net.config;

import service.net.config.NetHostConfig;

/**
 * The passport's host for these calls: the app's server host.
 */
public class SwitchStudentConfig extends NetHostConfig {
    /**
     * There is one shared instance, and getInstance always returns it.
     */
    private static final SwitchStudentConfig INSTANCE = new SwitchStudentConfig();

    public static SwitchStudentConfig getInstance() {
        return INSTANCE;
    }
}
