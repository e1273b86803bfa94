/*
 * Holds config key names: AdKeys covers ad settings in a reading-specific set and a general
 * per-position set, and FeConfigKeys covers front-end settings such as user agent and caching.
 * PlaceholderKeys declares none.
 */
package uniform.custom.constant;

public interface AppConfigKeys {
    interface PlaceholderKeys {
    }

    interface AdKeys {
        String adConfig = "ad_config";

        String readAdType = "read_ad_type";
        String readAdBottomSwitch = "read_ad_bottom_switch";
        String readAdBottomInterval = "read_ad_bottom_interval";
        String readAdBottomRepeatInterval = "read_ad_bottom_repeat_interval";

        /**
         * The plural key is a separate string from adConfig above.
         */
        String adConfigs = "ad_configs";
        String adPosition = "ad_position";
        String adSwitch = "ad_switch";
        String adType = "ad_type";
        String adInterval = "ad_interval";
        String adRepeatInterval = "ad_repeat_interval";

    }

    interface FeConfigKeys {
        String answersFeConfig = "answers_fe_config";
        String userAgent = "user_agent";
        String feCacheTypes = "fe_cache_types";
        String feCacheEnable = "fe_cache_enable";
    }
}
