package pass.service.net.config;

import service.net.config.NetHostConfig;

/**
 * The passport's host for these calls: the app's server host.
 */
public class CityHostConfig extends NetHostConfig {
    /**
     * There is one shared instance, and getInstance always returns it.
     */
    private static final CityHostConfig INSTANCE = new CityHostConfig();

    public static CityHostConfig getInstance() {
        return INSTANCE;
    }
}
