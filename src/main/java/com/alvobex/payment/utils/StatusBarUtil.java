/*
 * Turns on light status bar mode for the given activity by calling StatusBarUtils with true.
 */
package com.alvobex.payment.utils;

import android.app.Activity;

import uniform.custom.utils.StatusBarUtils;

public class StatusBarUtil {
    public static void StatusBarLightMode(Activity activity) {
        StatusBarUtils.setLightStatusBar(activity, true);
    }
}
