/*
 * Shows a non-cancelable, spinning loading indicator in an AlertDialog. The constructor builds the
 * dialog with the DialogActivityTheme style, inflates custom_loading_dialog and starts an endless
 * rotation on its image, and show displays the dialog and then swaps in that layout, logging any
 * exception instead of throwing.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import component.toolkit.utils.LogUtils;

import uniform.custom.R;

public class LoadingDialog {

    private final Context context;

    private final AlertDialog.Builder builder;

    private final AlertDialog dialog;

    private final View contentView;

    private ImageView spinner;

    public LoadingDialog(Activity activity) {
        this.context = activity;
        this.builder = new AlertDialog.Builder(this.context, R.style.DialogActivityTheme);
        this.dialog = builder.create();
        if (activity != null) {
            this.dialog.setOwnerActivity(activity);
        }
        this.dialog.setInverseBackgroundForced(true);
        this.dialog.setCanceledOnTouchOutside(false);
        // Back key and outside touches are both ignored by default; setCancelable turns both on or
        // off together.
        this.dialog.setCancelable(false);

        this.contentView = activity.getLayoutInflater().inflate(R.layout.custom_loading_dialog, null);
        this.spinner = (ImageView) this.contentView.findViewById(R.id.iv_loading_dialog);
        // Turns once every 2 s for as long as the icon is drawn, so whenever the dialog shows.
        RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(2000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        // Pivot 0.5 of the view's own width and height spins the image around its center from 0 to
        // 360 degrees at constant speed.
        this.spinner.startAnimation(rotation);
    }

    public void setCancelable(boolean cancelable) {
        if (this.dialog != null) {
            this.dialog.setCanceledOnTouchOutside(cancelable);
            this.dialog.setCancelable(cancelable);
        }
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    /**
     * Each call sets the same content view again after showing; exceptions are logged by message
     * only.
     */
    public void show() {
        try {
            this.dialog.show();
            this.dialog.setContentView(contentView);
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

}
