package component.toolkit.utils;

import uniform.custom.utils.DensityUtils2;

/**
 * Device facts, read through DensityUtils2.
 */
public class DeviceUtils {
    /**
     * The device model, such as "MI PAD".
     */
    public static String getDeviceType() {
        return DensityUtils2.getDeviceModel();
    }
}
