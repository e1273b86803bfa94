/*
 * Converts density-independent pixels to pixels through DensityUtils2.
 */
package component.toolkit.utils;

import uniform.custom.utils.DensityUtils2;

public class DensityUtils {
    public static int dip2px(float dp) {
        return DensityUtils2.dpToPx(dp);
    }
}
