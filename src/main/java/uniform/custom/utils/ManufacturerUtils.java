/*
 * Decides whether brand- and version-specific behaviour should apply. It matches the manufacturer
 * from PermissionUtils2.getManufacturer against two brand lists, ignoring case, and checks for API
 * levels 21 and 22. The lists become sets once at class load, and each check reads them on every
 * call.
 */
package uniform.custom.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ManufacturerUtils {
  // 第一类品牌
  private static String[] firstBrandNames = new String[]{
      "", ""
  };
  // 第二类品牌
  private static String[] secondBrandNames = new String[]{
      "", "", "", ""
  };

  private static Set<String> firstBrandSet = new HashSet<>(Arrays.asList(firstBrandNames));
  private static Set<String> secondBrandSet = new HashSet<>(Arrays.asList(secondBrandNames));

  /**
   * 第一类品牌且系统版本在5.0-6.0之间时返回true
   */
  public static boolean shouldApplyFirstBrandFix(boolean isWakeup) {
    // 5.0- 6.0的，才去修正
    return isWakeup && isFirstBrand() && isLollipopVersion();
  }

  /**
   * 第二类品牌或系统版本在5.0-6.0之间时返回true
   */
  public static boolean shouldApplySecondBrandFix(boolean isPushEnable) {
    // Unlike the first check, the brand and version tests are joined by OR, so with push enabled
    // any API 21 or 22 device qualifies whatever its brand.
    return isPushEnable && (isSecondBrand() || isLollipopVersion());
  }


  public static boolean isLollipopVersion() {
    // True only for SDK 21 and 22: LOLLIPOP is 21, and M, which is 23, is excluded.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
  }

  public static boolean isFirstBrand() {
    if (firstBrandSet != null) {
      for (String brandName : firstBrandSet) {
        if (brandName.equalsIgnoreCase(PermissionUtils2.getManufacturer())) {
          return true;
        }
      }
    }

    return false;
  }

  public static boolean isOppo() {
    return PermissionUtils2.getManufacturer().equalsIgnoreCase("OPPO");
  }

  public static boolean isSecondBrand() {
    if (secondBrandSet != null) {
      for (String brandName : secondBrandSet) {
        if (brandName.equalsIgnoreCase(PermissionUtils2.getManufacturer())) {
          return true;
        }
      }
    }

    return false;
  }

  public static Set<String> getFirstBrandSet() {
    // Returns the live set, so a caller's changes alter later isFirstBrand results.
    return firstBrandSet;
  }

  public static Set<String> getSecondBrandSet() {
    return secondBrandSet;
  }
}
