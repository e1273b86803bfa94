/*
 * Fixed constants for a release build of the route module, with debug off and empty flavor and
 * version name.
 */
package component.route;

/**
 * Build configuration constants.
 */
public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "component.route";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "component.route";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
