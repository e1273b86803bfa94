/*
 * Stand-in for glide-transformations 2.x (not served): brightness, -1 (black) to 1 (white), done
 * with a colour matrix instead of the GPU.
 */
package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import jp.wasabeef.glide.transformations.FilterTransformation;

public class BrightnessFilterTransformation extends FilterTransformation {
    private final float brightness;

    public BrightnessFilterTransformation(Context context, float brightness) {
        super(context);
        this.brightness = brightness;
    }

    @Override
    protected ColorFilter filter() {
        float shift = brightness * 255f;
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, shift,
                0, 1, 0, 0, shift,
                0, 0, 1, 0, shift,
                0, 0, 0, 1, 0}));
    }

    @Override
    public String getId() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }
}
