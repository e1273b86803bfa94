/*
 * Static helper over the StatService analytics library that apps call for page, event, channel and
 * lifecycle tracking. A single process-wide enabled flag is checked at call time by most methods,
 * but setAppKey, getDeviceId, enableAutoTrace and trackWebView ignore it. Methods that build the
 * event label from a string resource also skip the call when the context is null. Callers are
 * expected to pair startEvent with endEvent, startPage with endPage, and trackResume with
 * trackPause.
 */
package component.analytics;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;

import core.common.base.app.util.AppInfoUtil;

import java.util.Map;

/**
 * 百度移动统计
 */
public class StatHelper {
    /**
     * True by default and read on each gated call, so setting it false only suppresses calls made
     * afterwards, not ones already passed to StatService.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        StatHelper.enabled = enabled;
    }

    public static void setAppKey(String appKey) {
        StatService.setAppKey(appKey);
    }


    /**
     * Not gated by enabled; any exception from AppInfoUtil is printed and null is returned instead
     * of propagating.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            deviceId = AppInfoUtil.getDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public static void enableAutoTrace(Context context) {
        //自动统计Activity
        StatService.autoTrace(context);
    }

    /**
     * Has no effect if disabled at the moment of the call, and a later setEnabled(true) does not
     * turn statistics on retroactively.
     */
    public static void enableStatistics(Context context) {
        if (enabled) {
            StatService.setOn(context, 1);
        }
    }

    public static void trackWebView(Context context, WebView webView, WebChromeClient webChromeClient) {
        StatService.trackWebView(context, webView, webChromeClient);
    }

    public static void setChannel(Context context, String channel) {
        if (enabled) {
            StatService.setAppChannel(context, channel, true);
        }
    }

    /**
     * Returns null both when disabled and when the lookup throws, so a null result does not tell
     * the caller which case happened.
     */
    public static String getChannel(Context context) {
        String channel = null;
        if (enabled) {
            try {
                channel = AppInfoUtil.getChannel(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    public static void trackResume(Activity activity) {
        if (enabled) {
            StatService.onResume(activity);
        }
    }

    /**
     * The label comes from context.getString(contentResId), so an unknown resource id throws from
     * getString rather than being skipped; endEvent resolves its label the same way.
     */
    public static void startEvent(Context context, String eventId, int contentResId) {
        if (enabled && context != null) {
            StatService.onEventStart(context, eventId, context.getString(contentResId));
        }
    }

    public static void startPage(Context context, String pageName) {
        if (enabled) {
            StatService.onPageStart(context, pageName);
        }
    }

    public static void trackPause(Activity activity) {
        if (enabled) {
            StatService.onPause(activity);
        }
    }

    public static void endEvent(Context context, String eventId, int contentResId) {
        if (enabled && context != null) {
            StatService.onEventEnd(context, eventId, context.getString(contentResId));
        }
    }

    public static void endPage(Context context, String pageName) {
        if (enabled) {
            StatService.onPageEnd(context, pageName);
        }
    }

    /**
     * Passes exactly the same arguments to StatService.onEvent as trackEvent(Context, String,
     * String).
     */
    public static void trackEventLabel(Context context,String eventId,String label){
        if (enabled && context != null) {
            StatService.onEvent(context, eventId, label);
        }
    }

    public static void trackEvent(Context context, String eventId, String content) {
        if (enabled && context != null) {
            StatService.onEvent(context, eventId, content);
        }
    }

    public static void trackEvent(Context context, String eventId, int contentResId) {
        if (enabled && context != null) {
            StatService.onEvent(context, eventId, context.getString(contentResId));
        }
    }

    /**
     * Resolves the label from the resource id and passes contentInt as the extra numeric argument
     * to onEvent.
     */
    public static void trackEvent(Context context, String eventId, int contentResId, int contentInt) {
        if (enabled && context != null) {
            StatService.onEvent(context, eventId, context.getString(contentResId), contentInt);
        }
    }

    public static void trackEvent(Context context, String eventId, String attributeKey, int attributeValue, Map<String,String> attributeMap) {
        if (enabled && context != null) {
            StatService.onEvent(context, eventId, attributeKey, attributeValue, attributeMap);
        }
    }

}
