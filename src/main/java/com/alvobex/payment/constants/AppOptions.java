package com.alvobex.payment.constants;

/**
 * The payment module's server and page environments: online.
 */
public interface AppOptions {

    interface EnvironmentConfig {
        /**
         * These are compile-time constants, so they are inlined into every class that reads them.
         * A change needs those classes rebuilt.
         */
        boolean IS_SERVER_ONLINE = true;
        boolean IS_FE_ONLINE = true;
    }
}
