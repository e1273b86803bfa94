/*
 * Adds pixel-named static aliases that return DensityUtils2's getScreenWidth and getScreenHeight
 * results unchanged for the given context.
 */
package com.alvobex.payment.utils;

import android.content.Context;

import uniform.custom.utils.DensityUtils2;

/**
 * The payment module's name for DensityUtils2's device facts.
 */
public class DeviceUtil extends DensityUtils2 {
    public static int getScreenWidthPx(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeightPx(Context context) {
        return getScreenHeight(context);
    }
}
