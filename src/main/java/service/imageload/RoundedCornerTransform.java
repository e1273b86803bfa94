/*
 * Glide bitmap transformation that redraws the source at its own size with rounded corners. The
 * radius is given in dp and scaled to pixels once in the constructor. Both roundCorners and getId
 * read the stored radius; the one-argument constructor uses 4 dp.
 */
package service.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransform extends BitmapTransformation {
    /**
     * Corner radius in pixels.
     */
    private float radius;
    public RoundedCornerTransform(Context context) {
       this(context, 4);
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    @Override
    public String getId() {
        // The cache id carries the radius rounded to whole pixels, e.g. 4 dp at density 2.75 gives
        // 11 px and the id ends in 11.
        return RoundedCornerTransform.class.getName() + Math.round(radius);
    }

    public RoundedCornerTransform(Context context,int cornersRadius) {
        super(context);
        float density = Resources.getSystem().getDisplayMetrics().density;
        radius = density * cornersRadius;
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output matches the source size and comes from the pool when one is free; outWidth
        // and outHeight are not consulted.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rect = new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
        // Fills a rounded rectangle spanning the whole bitmap through the clamped shader, leaving
        // the corners outside the arcs unpainted.
        canvas.drawRoundRect(rect, radius, radius, paint);

        return bitmap;
    }


}
