/*
 * Wraps an AlertDialog whose content is a custom layout inflated in the constructor. The setters
 * write straight into the title, message and button views, so they work before or after show. Both
 * buttons share one click listener, which tells them apart by view id.
 */
package pass.uniform.custom.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import component.toolkit.utils.LogUtils;

import pass.uniform.custom.R;

public class MessageDialog {

    private final Activity activity;

    private final Context context;
    private final AlertDialog.Builder builder;
    private final AlertDialog dialog;
    private final View contentView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeView;
    private final TextView positiveView;

    /**
     * The activity must not be null, because its inflater and resources build the content. The
     * content gets a minimum width from the dp_292 dimension.
     */
    public MessageDialog(Activity activity) {
        this.activity = activity;
        context = activity;
        builder = new AlertDialog.Builder(context, R.style.DialogActivityTheme);
        dialog = builder.create();
        if (activity != null) {
            dialog.setOwnerActivity(activity);
        }
        dialog.setInverseBackgroundForced(true);
        dialog.setCancelable(true);
        contentView = this.activity.getLayoutInflater().inflate(R.layout.custom_msg_dialog, null);
        contentView.setMinimumWidth(this.activity.getResources().getDimensionPixelSize(R.dimen.dp_292));
        titleView = (TextView) contentView.findViewById(R.id.title);
        messageView = (TextView) contentView.findViewById(R.id.msg_view);
        positiveView = (TextView) contentView.findViewById(R.id.positive);
        negativeView = (TextView) contentView.findViewById(R.id.negative);
    }

    /**
     * Sets cancelling by the back key and cancelling by an outside touch to the same value.
     */
    public void setCancelable(boolean cancel) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
            dialog.setCancelable(cancel);
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveText(String text) {
        positiveView.setText(text);
    }

    public void setTitle(String text) {
        this.titleView.setText(text);
    }

    /**
     * Only the labels are exchanged. A listener set with setButtonListener still receives
     * R.id.positive from the view that now shows the negative text.
     */
    public void swapButtons() {
        CharSequence text = negativeView.getText();
        this.negativeView.setText(positiveView.getText());
        this.positiveView.setText(text);
    }

    /**
     * The content view is set after show() because show first creates the AlertDialog, which
     * installs its own layout; setting ours afterwards replaces it. Any exception is logged and
     * swallowed, so the caller is not told when the dialog fails to appear.
     */
    public void show() {
        try {
            dialog.show();
            dialog.setContentView(contentView);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void hideNegative() {
        negativeView.setVisibility(View.GONE);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setNegativeText(String text) {
        negativeView.setText(text);
    }

    /**
     * The same listener goes to both buttons, so it should compare v.getId() with R.id.positive
     * and R.id.negative.
     */
    public void setButtonListener(View.OnClickListener listener) {
        TextView tv = (TextView) contentView.findViewById(R.id.negative);
        positiveView.setOnClickListener(listener);
        tv.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
