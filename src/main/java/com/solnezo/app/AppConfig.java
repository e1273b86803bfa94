/*
 * Compile-time build constants; DEBUG drives the network debug flag, log level and passport debug
 * mode during application startup.
 */
package com.solnezo.app;

public final class AppConfig {
    public static final String APPLICATION_ID = "com.solnezo.app";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "zwwl360";

    public static final int VERSION_CODE = 100;

    public static final String VERSION_NAME = "1.0.0";

    public static final boolean DEBUG = false;
}
