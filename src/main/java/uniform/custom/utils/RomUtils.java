/*
 * Identifies the vendor ROM by running the getprop shell command for a fixed series of system
 * properties, taking the first one with a non-empty value. The first isRom call does this probing
 * and stores the ROM type and the matched property value in static fields. Every later call, and
 * getRomType and getRomVersion, only read those caches. hasSmartBar is a separate reflection check
 * on Build.
 */
package uniform.custom.utils;

import android.os.Build;
import android.text.TextUtils;

import component.toolkit.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class RomUtils {
  public static final String ROM_PRIMARY = "";
  public static final String ROM_EMUI = "EMUI";
  public static final String ROM_OPPO = "OPPO";
  public static final String ROM_VIVO = "VIVO";
  private static final String ROM_OTHER = "";
  private static final String PROP_UNKNOWN = "";

  private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
  private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";
  private static final String PROP_VIVO_VERSION = "ro.vivo.os.version";

  /**
   * Null means not probed yet; once set, the type is never recomputed for the life of the process.
   */
  private static String cachedRomType = null;
  private static String cachedRomVersion = null;

  public static String getRomType() {
    if (null == cachedRomType) {
      // Called only to fill both caches; the returned boolean is dropped.
      isRom(PROP_UNKNOWN);
    }

    return cachedRomType;
  }

  public static String getRomVersion() {
    if (null == cachedRomVersion) {
      isRom(PROP_UNKNOWN);
    }

    return cachedRomVersion;
  }

  public static boolean isEmui() {
    return isRom(ROM_EMUI);
  }

  public static boolean hasSmartBar() {
    boolean result = false;
    try {
      // getMethod throws when Build has no public hasSmartBar method, so reaching the next line
      // already means the method exists.
      Method m = Build.class.getMethod("hasSmartBar");
      if (m != null) {
        result = true;
      }
    }
    catch (Exception e) {
      // 没有该方法时返回false
    }
    return result;
  }

  public static boolean isPrimaryRom() {
    return isRom(ROM_PRIMARY);
  }

  public static boolean isOppoRom() {
    return isRom(ROM_OPPO);
  }

  public static boolean isVivoRom() {
    return isRom(ROM_VIVO);
  }

  public static boolean isRom(String romType) {
    if (null != cachedRomType) {
      return cachedRomType.equals(romType);
    }

    // Probing stops at the first non-empty value, so the order sets priority. cachedRomVersion is
    // overwritten at each step and ends as the matched value, or as the last probe's result,
    // possibly null, when nothing matched.
    String prop = getSystemProperty(PROP_UNKNOWN);
    cachedRomVersion = prop;
    if (!TextUtils.isEmpty(prop)) {
      cachedRomType = ROM_PRIMARY;
    }
    else {
      prop = getSystemProperty(PROP_EMUI_VERSION);
      cachedRomVersion = prop;
      if (!TextUtils.isEmpty(prop)) {
        cachedRomType = ROM_EMUI;
      }
      else {
        prop = getSystemProperty(PROP_OPPO_VERSION);
        cachedRomVersion = prop;
        if (!TextUtils.isEmpty(prop)) {
          cachedRomType = ROM_OPPO;
        }
        else {

          prop = getSystemProperty(PROP_VIVO_VERSION);
          cachedRomVersion = prop;
          if (!TextUtils.isEmpty(prop)) {
            cachedRomType = ROM_VIVO;
          }
          else {
            cachedRomType = ROM_OTHER;
          }
        }
      }
    }

    return cachedRomType.equals(romType);
  }

  // 调用getprop获取
  public static String getSystemProperty(String propName) {
    String line;
    BufferedReader input = null;
    try {
      // getprop prints the value on one line, so only the first line is read; no output gives
      // null.
      Process p = Runtime.getRuntime().exec("getprop " + propName);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      try {
        line = input.readLine();
        input.close();
      }
      catch (IOException ex) {
        LogUtils.e(ROM_OTHER, "Unable to read prop " + propName);
        // Read failures and start failures both return null, which TextUtils.isEmpty treats as a
        // missing property.
        return null;
      }
      return line;
    }
    catch (IOException ex) {
      LogUtils.e(ROM_OTHER, "Unable to read prop " + propName);
      return null;
    }
    finally {
      if (input != null) {
        try {
          input.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
