/*
 * Callback that receives the chosen Date together with a View supplied by the caller.
 */
package pass.uniform.custom.widget.pickview.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选中回调
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
