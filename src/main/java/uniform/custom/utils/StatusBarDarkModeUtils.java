/*
 * Switches the status bar's icons and text between dark and light. On API 23 and up,
 * setStatusBarDarkMode uses the standard light-status-bar flag. Below that, it sets vendor window
 * flags by reflection, for MIUI versions that isLegacyMiuiVersion reports as older than 9, or for
 * Meizu. supportsDarkMode follows the same branches to report whether a switch is possible, and
 * StatusBarColorUtils reuses the vendor checks.
 */
package uniform.custom.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 统一状态栏文字颜色
 *
 */

class StatusBarDarkModeUtils {

  /**
   * 设置状态栏深色浅色切换
   *
   * @param dark 　true: 黑色, false:白色
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static void setStatusBarDarkMode(Activity activity, boolean dark) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (dark) {
        // setSystemUiVisibility replaces the whole value, so any flag set earlier on the decor
        // view is overwritten; both branches keep LAYOUT_FULLSCREEN.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      } else {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      }
    } else {
      // Below API 23, a newer MIUI or any other vendor gets no change, and the helpers' boolean
      // results are dropped.
      if (StatusBarDarkModeUtils.isMiui()) {
        if (StatusBarDarkModeUtils.isLegacyMiuiVersion()) {
          setMiuiDarkMode(activity, dark);
        }
      } else if (StatusBarDarkModeUtils.isMeizu()) {
        setMeizuDarkMode(activity, dark);
      }
    }
  }

  /**
   * 是否为魅族系统
   */
  static boolean isMeizu() {
    // Exact, case-sensitive comparison with Build.MANUFACTURER, unlike the case-insensitive brand
    // checks in ManufacturerUtils.
    if ("".equals(Build.MANUFACTURER)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 是否为小米系统
   */
  static boolean isMiui() {
    if ("".equals(Build.MANUFACTURER)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 设置魅族手机状态栏深色浅色切换
   */
  private static boolean setMeizuDarkMode(Activity activity, boolean darkmode) {
    boolean result = false;
    try {
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
      Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("");
      darkFlag.setAccessible(true);
      meizuFlags.setAccessible(true);
      // The flag bit is a static field, read with a null receiver; the vendor flags are an
      // instance field of the window's current LayoutParams.
      int bit = darkFlag.getInt(null);
      int value = meizuFlags.getInt(lp);
      if (darkmode) {
        // Only that bit is set or cleared, and the others are kept: with bit 4 and flags 1, dark
        // gives 5 and light gives 1.
        value |= bit;
      } else {
        value &= ~bit;
      }
      meizuFlags.setInt(lp, value);
      activity.getWindow().setAttributes(lp);
      result = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 设置小米手机状态栏深色浅色切换
   */
  private static boolean setMiuiDarkMode(Activity activity, boolean darkmode) {
    boolean result = false;
    Class clazz = activity.getWindow().getClass();
    try {
      Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
      Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
      int darkModeFlag = field.getInt(layoutParams);
      Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
      // setExtraFlags takes a value and a mask; with the dark-mode flag as the mask, passing the
      // flag sets that one bit and passing 0 clears it.
      extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
      result = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 是否支持状态栏文字颜色深色浅色切换
   */
  public static boolean supportsDarkMode(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return true;
    } else {
      if (isMiui() && isLegacyMiuiVersion()) {
        return true;
      }
      if (isMeizu()) {
        return true;
      }
    }
    return false;
  }

  /**
   * 读取build.prop中的系统版本号，判断是否低于9
   *
   * @return true为低于9的旧版本，读取失败或版本不低于9时为false
   */
  static boolean isLegacyMiuiVersion() {
    FileInputStream is = null;
    try {
      Properties prop = new Properties();
      is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
      prop.load(is);

      // The first character is dropped and the rest is parsed as an int, so V8 gives 8 and true,
      // and V10 gives 10 and false; a missing property or a non-numeric rest throws and ends in
      // false.
      int ver = Integer.parseInt(prop.getProperty("").substring(1));
      return !(ver >= 9);
    } catch (Exception e) {
      //donothing
    } finally {
      try {
        if (is != null) is.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }
}
