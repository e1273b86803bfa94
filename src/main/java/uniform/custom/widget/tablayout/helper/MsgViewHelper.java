/*
 * Sizes and fills a MsgView badge whose layout params must be RelativeLayout.LayoutParams, since
 * both methods cast them without checking. A null view is ignored. setSize makes it a square of
 * the given pixel size. setBadgeCount picks the shape from the count.
 */
package uniform.custom.widget.tablayout.helper;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import uniform.custom.widget.tablayout.widget.MsgView;

public class MsgViewHelper {
    public static void setSize(MsgView msgView, int size) {
        if (msgView == null ){
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        params.width = size;
        params.height = size;
        msgView.setLayoutParams(params);
    }

    public static void setBadgeCount(MsgView msgView, int badgeCount) {
        if (msgView == null ){
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        if (badgeCount <= 0) {
            msgView.setStrokeWidth(0);
            msgView.setText("");
            // A count of zero or less turns the badge into a 5dp dot with no text and no stroke.
            params.width = (int) (5 * dm.density);
            params.height = (int) (5 * dm.density);
            msgView.setLayoutParams(params);
            return;
        }
        // All sizes are dp times density; at density 2, a count of 7 gives an 18dp square of 36 by
        // 36 pixels.
        params.height = (int) (18 * dm.density);
        if (badgeCount > 0 && badgeCount < 10) {
            params.width = (int) (18 * dm.density);
            msgView.setPadding(0, 0, 0, 0);
            msgView.setText(badgeCount + "");
        } else if (badgeCount > 9 && badgeCount < 100) {
            // -2 is wrap-content, so the width follows the text plus 6dp of padding on each side.
            params.width = -2;
            msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
            msgView.setText(badgeCount + "");
        } else {
            params.width = -2;
            msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
            msgView.setText("99+");
        }
        msgView.setLayoutParams(params);
    }

}
