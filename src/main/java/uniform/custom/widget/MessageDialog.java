/*
 * Wraps an AlertDialog around the custom_msg_dialog layout with a title, a message and two text
 * buttons. The constructor inflates the layout, gives it a minimum width from dialog_min_width and
 * keeps references to the four views, so the setters change text and visibility directly, before
 * or after show. show displays the dialog and then sets the inflated view as its content.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import component.toolkit.utils.LogUtils;

import uniform.custom.R;

/**
 * 封装AlertDialog，设置dialog的title、message、按钮等
 */
public class MessageDialog {

    private final Activity activity;

    private final Context context;

    private final AlertDialog.Builder builder;

    private final AlertDialog dialog;

    private final View contentView;

    private final TextView titleView;

    private final TextView messageView;

    private final TextView positiveButton;

    private final TextView negativeButton;

    public MessageDialog(Activity activity) {
        this.activity = activity;
        this.context = this.activity;
        this.builder = new AlertDialog.Builder(this.context, R.style.DialogActivityTheme);
        this.dialog = builder.create();
        if (activity != null) {
            this.dialog.setOwnerActivity(activity);
        }
        this.dialog.setInverseBackgroundForced(true);
        // Back key cancels by default; setCancelable also controls outside touches.
        this.dialog.setCancelable(true);

        this.contentView = this.activity.getLayoutInflater().inflate(R.layout.custom_msg_dialog, null);
        this.contentView.setMinimumWidth(this.activity.getResources().getDimensionPixelSize(R.dimen.dialog_min_width));
        this.titleView = (TextView) this.contentView.findViewById(R.id.title);
        this.messageView = (TextView) this.contentView.findViewById(R.id.msg_view);
        this.positiveButton = (TextView) this.contentView.findViewById(R.id.positive);
        this.negativeButton = (TextView) this.contentView.findViewById(R.id.negative);
    }

    public void setCancelable(boolean cancelable) {
        if (this.dialog != null) {
            this.dialog.setCanceledOnTouchOutside(cancelable);
            this.dialog.setCancelable(cancelable);
        }
    }

    public void setMessage(String msg) {
        this.messageView.setText(msg);
    }

    public void setPositiveText(String text) {
        this.positiveButton.setText(text);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Swaps only the texts: view ids and click listeners stay with their views, so after a swap
     * the view with id positive shows the former negative label. Calling it twice restores the
     * original labels.
     */
    public void swapButtons() {
        CharSequence txt = this.negativeButton.getText();
        this.negativeButton.setText(this.positiveButton.getText());
        this.positiveButton.setText(txt);
    }

    public void show() {
        try {
            this.dialog.show();
            this.dialog.setContentView(contentView);
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
    }

    /**
     * GONE removes the button from the layout, not just from sight.
     */
    public void hideNegative() {
        this.negativeButton.setVisibility(View.GONE);
    }

    public void hideTitle() {
        this.titleView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public void setNegativeText(String text) {
        this.negativeButton.setText(text);
    }

    /**
     * Both buttons share one listener, so it must tell them apart, for example by comparing
     * v.getId() with R.id.positive and R.id.negative.
     */
    public void setButtonListener(View.OnClickListener listener) {
        TextView negativeButton = (TextView) this.contentView.findViewById(R.id.negative);

        this.positiveButton.setOnClickListener(listener);
        negativeButton.setOnClickListener(listener);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

}
