/*
 * Callback that reports three int option indexes each time the option selection changes.
 */
package pass.uniform.custom.widget.pickview.pickerview.listener;

/**
 * 选项改变监听
 */
public interface OnOptionsSelectChangeListener {

    void onOptionsChanged(int options1, int option2, int options3);
}
