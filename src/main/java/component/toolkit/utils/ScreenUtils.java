package component.toolkit.utils;

import uniform.custom.utils.DensityUtils2;

/**
 * The screen size in pixels, for the application's display.
 */
public class ScreenUtils {
    public static int getScreenWidth() {
        return DensityUtils2.getScreenWidth(App.getInstance().app);
    }

    /**
     * Same as getScreenWidth; both already return pixels.
     */
    public static int getScreenWidthPx() {
        return getScreenWidth();
    }

    public static int getScreenHeightPx() {
        return DensityUtils2.getScreenHeight(App.getInstance().app);
    }
}
