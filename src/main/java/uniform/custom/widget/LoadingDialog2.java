/*
 * Shows a loading dialog that cannot be cancelled, with a frame animation and a line of text. The
 * constructor inflates the layout and finds the views at once, so setMessage works before show.
 * The show method starts the animation once the window is up, and dismiss stops it after the
 * window closes.
 */
package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import uniform.custom.R;

public class LoadingDialog2 extends Dialog {
    private TextView textView;

    public LoadingDialog2(Context context) {
        super(context, R.style.TransparentDialog);
        setCancelable(false);
        setContentView(R.layout.loading_gif_layout);
        initViews();
    }

    private ImageView imageView;
    private AnimationDrawable animation;

    public void setMessage(String message) {
        textView.setText(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }

    @Override
    public void show() {
        super.show();
        if (animation != null) {
            animation.start();
        }
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.loading_gif_layout_iv);
        textView = (TextView) findViewById(R.id.loading_gif_layout_tv);
        // The cast below works only if this drawable resource is an animation list; any other
        // drawable type makes the constructor throw.
        imageView.setBackgroundResource(R.drawable.anim_loading_gif);
        animation = (AnimationDrawable) imageView.getBackground();

    }
}
