/*
 * Glide bitmap transformation that crops the source to a centered circle and can draw a colored
 * ring just inside its edge. Glide calls transform, which passes the source to cropToCircle. The
 * constructor used decides whether borderPaint exists. cropToCircle and getId both read
 * borderWidth and borderPaint, so the drawn ring and the cache id stay in step.
 */
package service.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleBorderTransform extends BitmapTransformation {

    /**
     * Stroke width in pixels; stays 0 with the Context-only constructor.
     */
    private float borderWidth;
    /**
     * Null means no ring is drawn.
     */
    private Paint borderPaint;

    public CircleBorderTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the output size depends only on the source and the
        // border width.
        return cropToCircle(pool, toTransform);
    }

    @Override
    public String getId() {
        // The border is part of the id, so differently bordered results are cached apart.
        return CircleBorderTransform.class.getName() + borderWidth + (borderPaint == null ? "" : borderPaint.getColor());
    }

    public CircleBorderTransform(Context context, float borderWidth, int borderColor) {
        super(context);

        // Converts the dp argument to pixels with the system display density rather than the given
        // context, e.g. 3 dp at density 2 gives 6 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.borderWidth = density * borderWidth;

        this.borderPaint = new Paint();
        this.borderPaint.setDither(true);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
    }

    private Bitmap cropToCircle(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // centered square, reduced by half the border width
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
        // Example with a 6 px border and a 200x100 source: size = (int)(100 - 3) = 97, x = (200 -
        // 97) / 2 = 51, y = (100 - 97) / 2 = 1.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The CLAMP shader maps the cropped square onto the canvas pixel for pixel, so the circle
        // is filled with the image.
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // A stroke is centered on its path, so radius r minus half the width puts the ring's
            // outer edge on the bitmap edge: with r = 48.5 and width 6 the ring covers radii 42.5
            // to 48.5.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        }

        return bitmap;
    }
}
