/*
 * Inflates dialog_confirm_two_button. tv_cancel is passed to setClickViews, while tv_confirm
 * dismisses the dialog and then calls the listener's onConfirm when a listener is set.
 */
package pass.uniform.custom.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alvobex.passport.R;

/**
 * Asks whether to leave the unsaved form: cancel stays, confirm tells the listener; both close
 * the dialog.
 */
public class ConfirmTwoButtonDialog extends BaseDialog {

    private OnItemClickListener listener;

    public ConfirmTwoButtonDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm_two_button, null);
    }

    @Override
    protected void initListener() {
        setClickViews(new View[]{view.findViewById(R.id.tv_cancel)});
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that closes the
                // screen finds the dialog already gone.
                dismissDialog();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * The listener is read when confirm is tapped, so it may be set or replaced any time before
     * that.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onConfirm();
    }
}
