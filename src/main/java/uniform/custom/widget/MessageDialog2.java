/*
 * Builds a two-button confirmation dialog whose content is gathered through setters and applied
 * only in onCreate. Setters must therefore run before the dialog is first shown, because later
 * calls never reach the views. The shared click handler sends the left button to an optional
 * negative callback and the right button to the positive callback, and it dismisses in both cases.
 * A secondary message switches the body from a single line in the centre to a wrap-content block,
 * with the sub-text rendered from HTML.
 */
package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import uniform.custom.R;
import uniform.custom.utils.DensityUtils2;

public class MessageDialog2 extends Dialog {

    private TextView leftTextView;
    private TextView rightTextView;
    private View leftLayout;
    private View rightLayout;
    private String message;
    private String subMessage;
    /**
     * Typed as the positive interface. The left button calls back only when this instance also
     * implements NegativeClickListener.
     */
    private PositiveClickListener listener;
    private String leftText;
    private String rightText;
    private boolean hideLeftButton = false;
    /**
     * Only a false value is applied in onCreate, so when it stays true the cancelable state of the
     * Dialog itself is left untouched.
     */
    private boolean cancelable = true;
    private TextView messageView;
    private TextView subMessageView;

    private RelativeLayout rootLayout;
    private RelativeLayout messageLayout;

    /**
     * Zero or negative keeps the layout's own width; a positive value goes through
     * DensityUtils2.dpToPx.
     */
    private int width;
    private TextView titleView;
    private String title;
    private boolean showTitle = false;

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void hideLeftButton() {
        hideLeftButton = true;
    }

    public MessageDialog2(Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    public void dismiss() {
        // Any Throwable from the framework dismiss is swallowed, so a failed dismiss never reaches
        // the caller.
        try {
            super.dismiss();
        } catch (Throwable e) {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple_message);
        rootLayout = (RelativeLayout) findViewById(R.id.message_layout_root);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageLayout = (RelativeLayout) findViewById(R.id.dialog_message);
        messageView = (TextView) findViewById(R.id.message_text);
        subMessageView = (TextView) findViewById(R.id.message_sub_text);
        leftTextView = (TextView) findViewById(R.id.left_text);
        rightTextView = (TextView) findViewById(R.id.right_text);
        leftLayout = findViewById(R.id.layout_left_text);
        rightLayout = findViewById(R.id.layout_right_text);
        leftLayout.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);

        if (width > 0) {
            rootLayout.getLayoutParams().width = DensityUtils2.dpToPx(width);
        }
        Window window = getWindow();
        if (window != null) {
            // Colour 0 is fully transparent ARGB, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        messageView.setText(message);
        // Null or empty labels keep whatever button text the layout defines.
        if (!TextUtils.isEmpty(leftText)) {
            leftTextView.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
        }

        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The title text is set even when showTitle is false, but the view then stays GONE.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (hideLeftButton) {
            leftLayout.setVisibility(View.GONE);
            // With the left button gone, the right button switches to a different selector
            // background.
            rightLayout.setBackgroundResource(R.drawable.selector_dialog_right_online_one);
        }

        // Three body arrangements. With a sub-message, the block wraps its content, the message is
        // centred horizontally 18dp from the top, and the sub-text is shown. Without one, a
        // visible title pushes the message 8dp down; otherwise the message is centred in its
        // parent.
        RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
        if (!TextUtils.isEmpty(subMessage)) {
            ((RelativeLayout.LayoutParams) messageLayout.getLayoutParams()).height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            messageParams.setMargins(0, DensityUtils2.dpToPx(18.0F), 0, 0);
            subMessageView.setVisibility(View.VISIBLE);
            subMessageView.setText(Html.fromHtml(subMessage));
        } else {
            if (showTitle) {
                messageParams.setMargins(0, DensityUtils2.dpToPx(8.0F), 0, 0);
            } else {
                messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }

        if (!cancelable) {
            setCancelable(false);
        }
    }

    public interface PositiveClickListener {
        void onPositiveClick();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The left button dismisses and then notifies. The right button notifies first, so the
            // positive callback runs while the dialog is still showing.
            if (id == R.id.layout_left_text) {
                dismiss();
                if (listener != null) {
                    if (listener instanceof NegativeClickListener) {
                        ((NegativeClickListener) listener).onNegativeClick();
                    }
                }
            } else if (id == R.id.layout_right_text) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
                dismiss();
            }
        }
    };

    /**
     * Extends the positive interface so that one object passed to setListener can handle both
     * buttons.
     */
    public interface NegativeClickListener extends PositiveClickListener {
        void onNegativeClick();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setContent(String message, String subMessage, String leftText, String rightText) {
        this.message = message;
        this.subMessage = subMessage;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * Unlike setContent, this leaves subMessage as it was, so a sub-message set earlier still
     * shows.
     */
    public void setMessageAndButtons(String message, String leftText, String rightText) {
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setNotCancelable() {
        cancelable = false;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(PositiveClickListener listener) {
        this.listener = listener;
    }

    public MessageDialog2(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

}
