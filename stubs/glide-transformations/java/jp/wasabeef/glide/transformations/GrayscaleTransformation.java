/*
 * Stand-in for glide-transformations 2.x (not served): grey scale.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class GrayscaleTransformation extends FilterTransformation {
    public GrayscaleTransformation(Context context) {
        super(context);
    }

    @Override
    protected ColorFilter filter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        return new ColorMatrixColorFilter(matrix);
    }

    @Override
    public String getId() {
        return "GrayscaleTransformation()";
    }
}
