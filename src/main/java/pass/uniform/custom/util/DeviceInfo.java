package pass.uniform.custom.util;

import android.content.Context;

import uniform.custom.utils.DensityUtils2;

/**
 * The passport's name for DensityUtils2's device facts.
 */
public class DeviceInfo extends DensityUtils2 {
    public static String getMacAddress(Context context) {
        return getMacAddress3(context);
    }

    public static String getAppVersion(Context context) {
        return getAppVersionName(context);
    }
}
