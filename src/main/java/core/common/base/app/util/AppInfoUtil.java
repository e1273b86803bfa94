/*
 * Each value is delegated: the device id to DensityUtils2, and the channel to the market channel
 * helper for the given context.
 */
package core.common.base.app.util;

import android.content.Context;

import component.toolkit.helper.MarketChannelHelper;

import uniform.custom.utils.DensityUtils2;

/**
 * The device id and market channel that analytics report.
 */
public class AppInfoUtil {
    public static String getDeviceId(Context context) {
        return DensityUtils2.getDeviceId(context);
    }

    public static String getChannel(Context context) {
        return MarketChannelHelper.getInstance(context).getChannelID();
    }
}
