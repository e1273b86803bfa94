/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package pass.uniform.custom.widget.pickview.pickerview.listener;

public interface OnActionListener {
    void onAction();
}
