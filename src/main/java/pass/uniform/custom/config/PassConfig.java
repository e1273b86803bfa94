package pass.uniform.custom.config;

import uniform.custom.constant.RuntimeConfig;

/**
 * The passport's settings: its server (the app's server host; there is no separate test host)
 * and the product id, both set by PassportSdk.init.
 */
public class PassConfig {
    public static class Host {
        public static boolean isDebug;
        /**
         * Both hosts copy serverHostUrl when this class is initialised. A later change to it does
         * not reach these fields.
         */
        public static String onlineHost = RuntimeConfig.HostUrls.serverHostUrl;
        public static String offlineHost = RuntimeConfig.HostUrls.serverHostUrl;
    }

    public static class Product {
        /**
         * Stays null until something assigns it.
         */
        public static String pid;
    }
}
