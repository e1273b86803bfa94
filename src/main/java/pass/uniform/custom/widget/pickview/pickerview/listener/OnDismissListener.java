/*
 * Callback that receives an untyped Object on dismiss, which the implementer must cast.
 */
package pass.uniform.custom.widget.pickview.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
