/*
 * Callback for a chosen option: three int indexes plus a View passed by the caller.
 */
package pass.uniform.custom.widget.pickview.pickerview.listener;

import android.view.View;

/**
 * 选项选中的监听回调
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
