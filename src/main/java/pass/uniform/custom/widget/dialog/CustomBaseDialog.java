package pass.uniform.custom.widget.dialog;

import android.content.Context;

/**
 * A text dialog on the common dialog layout (title, message, positive and negative), as
 * FluentDialog.baseDialog makes it.
 */
public class CustomBaseDialog extends TextDialog<CustomBaseDialog> {

    /**
     * Adds nothing to TextDialog; only the type and its name differ.
     */
    public CustomBaseDialog(Context context) {
        super(context);
    }
}
