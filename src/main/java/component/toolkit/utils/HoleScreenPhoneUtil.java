/*
 * Reports whether a device has a screen notch, and the notch's width and height, by branching on a
 * manufacturer string. Both public entry points lowercase the string, test brand substrings in a
 * fixed order and forward to a per-brand helper. An empty string, a null context or no brand match
 * yields false or {0, 0}. Helpers use reflection through the context's class loader, a
 * package-manager system feature, or fixed values. Every reflective failure becomes the default
 * result, and no state is shared, so calls can come in any order.
 */
package component.toolkit.utils;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class HoleScreenPhoneUtil {

    /**
     * 检测手机是否是是刘海屏
     */
    public static boolean checkHoleScreen(Context context, String manufacturer) {
        // Matching is by substring, so "HUAWEI" or "huawei-xyz" both match; a string containing
        // several brand names goes to the first in huawei, oppo, vivo, xiaomi order.
        if (!TextUtils.isEmpty(manufacturer) && context != null) {
            if (manufacturer.toLowerCase().contains("huawei")) {
                return checkHuaWeiPhone(context);
            } else if (manufacturer.toLowerCase().contains("oppo")) {
                return checkOppoPhone(context);
            } else if (manufacturer.toLowerCase().contains("vivo")) {
                return checkVivoPhone(context);
            } else if (manufacturer.toLowerCase().contains("xiaomi")) {
                return checkXiaomiPhone(context);
            }
        }
        return false;
    }

    /**
     * 检测是否是华为的刘海屏手机
     */
    public static boolean checkHuaWeiPhone(Context context) {
        if (context == null) return false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Devices without this class throw ClassNotFoundException here, which the catch turns
            // into false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so invoke ignores the receiver argument; the Boolean result is
            // unboxed to a boolean.
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * 检测是否是小米的刘海屏手机
     */
    public static boolean checkXiaomiPhone(Context context) {

        return false;
    }

    /**
     * 检测是否是OPPO的刘海屏手机
     */
    public static boolean checkOppoPhone(Context context) {
        if (context == null) return false;
        // Only a package-manager feature lookup is made here, so no reflection or exception
        // handling is used.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 检测是否是VIVO的刘海屏手机
     */
    public static boolean checkVivoPhone(Context context) {
        if (context == null) return false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class aClass = cl.loadClass("android.util.FtFeature");
            Method get = aClass.getDeclaredMethod("isFeatureSupport", int.class);
            // The flag is passed as the method's single int argument, matching the int.class
            // lookup above.
            return (boolean) get.invoke(aClass, 0x00000020);
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * 获取刘海的宽度和高度
     */
    public static int[] getScreenHoleSize(Context context, String manufacturer) {
        if (!TextUtils.isEmpty(manufacturer) && context != null) {
            if (manufacturer.toLowerCase().contains("huawei")) {
                return getHuaWeiNotchSize(context);
            } else if (manufacturer.toLowerCase().contains("oppo")) {
                return getOPPONotchSize(context);
            } else if (manufacturer.toLowerCase().contains("vivo")) {
                return getVIVONotchSize(context);
            } else if (manufacturer.toLowerCase().contains("xiaomi")) {
                return getXiaomiNotchSize(context);
            }
        }
        return new int[]{0, 0};
    }

    /**
     * 通过反射获取刘海宽度、高度
     */
    public static int[] getHuaWeiNotchSize(Context context) {
        // Stays {0, 0} unless the reflective call succeeds; the catch and the normal path both
        // return it.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable throwable) {
            return ret;
        }
        return ret;
    }

    public static int[] getOPPONotchSize(Context context) {
        // Fixed width and height; the context is not read.
        return new int[]{324, 80};
    }

    public static int[] getXiaomiNotchSize(Context context) {
        return new int[]{0, 0};
    }


    public static int[] getVIVONotchSize(Context context) {
        // Width and height come from DensityUtils.dip2px of 100 and 27; the context is not read.
        return new int[]{DensityUtils.dip2px(100.0F), DensityUtils.dip2px(27.0F)};
    }
}
