/*
 * Places a full-screen DayNightView overlay over an activity's content and shows or hides it based
 * on the "is_night_mode" flag in the "ssxk_sp_common_config" preferences. addNightView creates the
 * overlay and attaches it later on the UI thread. refreshNightMode reads the flag again and
 * toggles every DayNightView that is a direct child of the content frame. Each call to
 * addNightView adds another overlay, and refreshNightMode toggles all of them together.
 */
package uniform.custom.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import component.toolkit.utils.SPUtils;

import uniform.custom.widget.DayNightView;

public class NightModeUtil {

    /**
     * 添加夜间模式遮罩的View
     * @param activity
     * @return
     */
    public static DayNightView addNightView(Activity activity){
        if(activity == null){
            return null;
        }
        final DayNightView nightView = new DayNightView(activity);
        final View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            // Posting moves the insertion onto the decor view's message queue, so the returned
            // view is not yet attached when addNightView returns.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout viewGroup = (FrameLayout) decorView.findViewById(android.R.id.content);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    if (SPUtils.getInstance("ssxk_sp_common_config").getBoolean("is_night_mode")) {
                        nightView.setVisibility(View.VISIBLE);
                    } else {
                        nightView.setVisibility(View.GONE);
                    }
                    nightView.setLayoutParams(params);
                    if (viewGroup != null) {
                        // Added last, the overlay is drawn above the content frame's existing
                        // children.
                        viewGroup.addView(nightView);
                    }
                }
            });
        }
        return nightView;
    }

    public static void refreshNightMode(Activity activity){
        // A destroyed activity is skipped.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            FrameLayout viewGroup = (FrameLayout) decorView.findViewById(android.R.id.content);
            if (SPUtils.getInstance("ssxk_sp_common_config").getBoolean("is_night_mode")) {
                showNightViews(viewGroup);
            } else {
                hideNightViews(viewGroup);
            }
        }
    }

    /**
     * 隐藏遮罩
     * @param viewGroup
     */
    public static void hideNightViews(FrameLayout viewGroup){
        int count = viewGroup.getChildCount();
        // Only direct children are checked; a DayNightView nested deeper is left alone.
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof DayNightView) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示遮罩
     */
    public static void showNightViews(FrameLayout viewGroup){
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof DayNightView) {
                child.setVisibility(View.VISIBLE);
            }
        }
    }
}
