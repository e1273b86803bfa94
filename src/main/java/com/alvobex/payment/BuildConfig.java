package com.alvobex.payment;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.alvobex.payment";
  public static final String BUILD_TYPE = "debug";
  @Deprecated
  public static final String APPLICATION_ID = "com.alvobex.payment";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 3000;
  public static final String VERSION_NAME = "3.0.0.0";
}
