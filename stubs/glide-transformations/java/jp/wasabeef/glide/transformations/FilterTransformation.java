/*
 * Stand-in for part of glide-transformations 2.x (Glide 3 transformations), which is not served:
 * only the transformations the app's image builder uses, written here as plain Glide 3
 * BitmapTransformations. This base draws the image through a colour filter.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public abstract class FilterTransformation extends BitmapTransformation {
    protected FilterTransformation(Context context) {
        super(context);
    }

    protected abstract ColorFilter filter();

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(filter());
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        return bitmap;
    }
}
