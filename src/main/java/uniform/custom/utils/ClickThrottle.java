/*
 * Decides whether a click comes too soon after the last accepted one, using timestamps in static
 * fields shared by every caller of the class. isFastClick and isFastClickWithin share one global
 * timestamp, while isFastClickForKey keeps a separate timestamp for each key string. A call judged
 * not fast records the current time, so each window is measured from the last accepted click.
 * setTouchAlphaFeedback is separate: it dims a view while it is pressed.
 */
package uniform.custom.utils;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

/**
 * 节流防抖工具类：普遍快速点击和针对某一点击各种频繁操作（默认1秒内）都属于快速操作
 */
public class ClickThrottle {
    /**
     * Time of the last click accepted by isFastClickWithin; it starts at 0, so the first call is
     * never fast.
     */
    private static long lastClickTime;
    private static HashMap<String, Long> lastTimeByKey = new HashMap<>();
    private static final int DEFAULT_INTERVAL = 1000;

    /**
     * 默认1秒内的重复快速点击，判定为快速点击
     * @return true表示快速点击时间间隔 < 1秒；false表示快速点击事件间隔 >= 1秒
     */
    public static boolean isFastClick() {
        return isFastClickWithin(DEFAULT_INTERVAL);
    }

    /**
     * 自定义时间内的重复快速点击，判定为快速点击
     * @param maxClickInterval 点击时间间隔 > 0，且时间间隔 < maxClickInterval 表示快速点击
     * @return true表示快速点击；false表示不是快速点击
     */
    public static boolean isFastClickWithin(int maxClickInterval) {
        long time = System.currentTimeMillis();
        long timeDiff = time - lastClickTime;
        if (timeDiff > 0 && timeDiff < maxClickInterval) {// 允许用户系统时间被手动修改
            return true;
        }
        // Reached when the gap is at or past the interval, or is zero or negative after a clock
        // change; a fast click leaves the stored time as it is, e.g. stored 10000, click at 10400
        // with interval 1000 is fast, and the next click is measured from 10000 again.
        lastClickTime = time;
        return false;
    }

    /**
     * 根据某个key，自定义时间内的重复快速点击，判定为快速点击
     * @param maxClickInterval 点击时间间隔 > 0，且时间间隔 < maxClickInterval 表示快速点击
     * @param key 点击事件要防抖动的key
     * @return true表示快速点击；false表示不是快速点击
     */
    public static boolean isFastClickForKey(int maxClickInterval, String key) {
        // A null or empty key is always reported as fast, so that click is dropped.
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        long time = System.currentTimeMillis();
        long timeDiff;
        if (lastTimeByKey.containsKey(key)) {
            long lastClickTime = lastTimeByKey.get(key);
            timeDiff = time - lastClickTime;
        } else {
            // A key seen for the first time gets a gap of 0, which counts as not fast and stores
            // the time.
            timeDiff = 0;
        }
        if (timeDiff > 0 && timeDiff < maxClickInterval) {// 允许用户系统时间被手动修改
            return true;
        }
        lastTimeByKey.put(key, time);// 不可因用户系统时间被手动修改导致key失去防抖动效果！
        return false;
    }

    /**
     * 为View设置点击不同的透明度反馈
     * @param target 目标View
     */
    public static void setTouchAlphaFeedback(View target) {
        if (target == null) {
            return;
        }
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE: {
                        v.setAlpha(0.5F);
                        break;
                    }
                    // Any other action, such as up or cancel, restores full opacity.
                    default:
                        v.setAlpha(1F);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }

}
