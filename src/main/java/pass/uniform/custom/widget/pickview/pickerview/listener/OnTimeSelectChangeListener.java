/*
 * Callback that receives the currently selected Date whenever the time wheels change.
 */
package pass.uniform.custom.widget.pickview.pickerview.listener;

import java.util.Date;

/**
 * 时间滚轮更改监听
 */
public interface OnTimeSelectChangeListener {
    void onTimeChanged(Date date);
}
