package pass.uniform.custom.widget.dialog;

import android.content.Context;

/**
 * A text dialog on the common dialog layout (title, message, positive and negative), as
 * FluentDialog.warnDialog makes it.
 */
public class CustomWarnDialog extends TextDialog<CustomWarnDialog> {

    /**
     * Adds nothing to TextDialog; only the type and its name differ.
     */
    public CustomWarnDialog(Context context) {
        super(context);
    }
}
