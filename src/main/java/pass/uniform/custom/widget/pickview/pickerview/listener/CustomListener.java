/*
 * Callback with one method that receives a View when a click is handled.
 */
package pass.uniform.custom.widget.pickview.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void onViewClick(View view);
}
