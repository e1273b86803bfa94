/*
 * Draws a horizontal gradient bar whose filled width tracks a progress from 0 to 100.
 * setWebProgress clamps the value, hides the view at 100 and redraws; show only makes the bar
 * visible again.
 */
package service.extension.web.youzan.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin loading bar above a shop page: it fills to the page's progress and hides when done.
 */
public class WebProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both colours stay 0, which is fully transparent, until setColor is called.
     */
    private int startColor;
    private int endColor;
    private int progress;

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    public void setWebProgress(int progress) {
        // Out-of-range values are clamped: 130 becomes 100 and hides the bar, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        setVisibility(this.progress >= 100 ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float end = getWidth() * progress / 100f;
        // The gradient spans only the filled part, for example 100 px for a 400 px width at 25.
        // Its end is at least 1 px, so progress 0 still builds a valid shader.
        paint.setShader(new LinearGradient(0, 0, Math.max(end, 1), 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, end, getHeight(), paint);
    }
}
