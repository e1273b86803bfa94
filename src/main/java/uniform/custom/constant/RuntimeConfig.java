/*
 * Gathers runtime settings: the database file name, host base URLs, debug switches, feature flags
 * and request parameter names. Two hosts are read from the common SP file, using the stored
 * address when it is non-empty and a built-in default otherwise.
 */
package uniform.custom.constant;

import android.text.TextUtils;

import component.toolkit.utils.SPUtils;
import uniform.custom.constant.PrefKeys.SpKeys;

public interface RuntimeConfig {

    interface DbKeys {
        String dbFileName = "zgxt_android.db";
    }

    interface HostUrls {
        String devHostUrl = "http://10.3.136.54:8086/";
        String padH5HostUrl = "http://padh5.test.edu-staging.example/";
        String apiHostUrl = "https://app.learning-platform.example/naapi/";
        String h5HostUrl = "https://app.learning-platform.example/h5/";
        /**
         * Interface fields are static and final, so this is read once when HostUrls is
         * initialised; an address saved later takes effect only in a new process.
         */
        String serverHostUrl = TextUtils.isEmpty(SPUtils.getInstance(SpKeys.commonConfigSpFile).getString(SpKeys.serverHostAddress)) ? "https://sapi.content-service.example/app/" : SPUtils.getInstance(SpKeys.commonConfigSpFile).getString(SpKeys.serverHostAddress);
        String feHostUrl = TextUtils.isEmpty(SPUtils.getInstance(SpKeys.commonConfigSpFile).getString(SpKeys.feHostAddress)) ? "https://magic.content-service.example/" : SPUtils.getInstance(SpKeys.commonConfigSpFile).getString(SpKeys.feHostAddress);

        boolean logEnabled = true;
        boolean debugMode = true;
        boolean strictMode = true;
    }

    interface FeatureFlags {
        int retryCount = 6;
        boolean legacyMode = false;
    }

    interface RequestParams {
        String charset = "utf-8";
        String uid = "uid";
        String from = "from";
        String dev = "dev";
        String screen = "screen";
        String netEnv = "net_env";
        String appVersion = "app_v";
        String sysVersion = "sys_v";
        String fr = "fr";
        String cuid = "cuid";
        String pid = "pid";
        String packageName = "package_name";
        /**
         * clientType4 and clientType2 hold values, not parameter names like the rest of this
         * group.
         */
        String clientType4 = "4";
        String clientType2 = "2";
    }
}
