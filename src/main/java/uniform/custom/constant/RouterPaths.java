/*
 * Defines route strings: a scheme prefix joined with the app package into appUrl, view and action
 * path prefixes, and per-feature page paths. VideoParamKeys mixes two page paths with parameter
 * key names.
 */
package uniform.custom.constant;

public interface RouterPaths {

    String scheme = "ssxk";
    String schemeUrlPrefix = "ssxk://";
    String appPackage = "com.solnezo.app";
    /**
     * Built as a compile-time constant from schemeUrlPrefix followed by appPackage, giving the
     * scheme, "://", then the package name.
     */
    String appUrl = schemeUrlPrefix + appPackage;

    String viewPathPrefix = "/view";
    String actionPathPrefix = "/action";

    interface SplashPaths {
        String splashPage = "/splash/page";
    }

    interface RootPaths {
        String rootPage = "/root/page";
        /**
         * join and my carry no leading slash, unlike the page paths around them.
         */
        String join = "join";
        String my = "my";
    }

    interface GuidePaths {
        String guidePage = "/guide/page";
    }

    interface PlayerPaths {
        String playPlay = "/player/play";
    }

    interface CommonPaths {
        String commonActivity = "/common/activity";
    }

    interface UpdatePaths {
        String forceUpdate = "/update/force";
    }

    interface LivePaths {
        String imPath = "/live/im";
    }

    interface WebviewPaths {
        String outer = "/webview/out";
        String hybrid = "/webview/hybrid";
        String normal = "/webview/normal";
    }

    interface VideoParamKeys {
        String videoPage = "/video/page";
        String roomId = "room_id";
        String lessonId = "lesson_id";
        String classId = "class_id";
        String courseId = "course_id";
        String classType = "class_type";
        String isLive = "isLive";
        String rtcPage = "/video/rtc";
    }

    /**
     * settings and settingPage, and about and aboutPage, use different prefixes (/mine versus
     * /my), so each pair names two distinct paths.
     */
    interface MinePaths {
        String myAccount = "/mine/myAccount";
        String settings = "/mine/settings";
        String aboutPage = "/my/about";
        String settingPage = "/my/setting";
        String about = "/mine/abount";
        String cutStudent = "/mine/cutStudent";
    }

    interface ShopPaths {
        String buyClass = "/buy/class";
        String paySuccess = "/pay/success";
        String shopDetail = "/shop/detail";
    }
}
