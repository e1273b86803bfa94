/*
 * Static helpers over the com.tencent.smtt.sdk CookieManager: replace a URL's cookies, start
 * syncing, blank a URL's cookie values, or remove session or all cookies. Every method that writes
 * ends in flushCookies, which uses flush on API 21 and later and CookieSyncManager.sync below
 * that.
 */
package service.extension.web.support.util;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;

import service.extension.web.youzan.base.WebViewUtils;

/**
 * cookie
 */

public final class CookieUtils {

    public static void setCookies(Context ctx, String url, ArrayList<String> cookieList) {
        // createInstance must run before flushCookies, which calls CookieSyncManager.getInstance
        // on older versions.
        CookieSyncManager.createInstance(ctx);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // Session cookies are dropped before the new list is set; a null or empty list leaves them
        // dropped.
        manager.removeSessionCookie();
        if (cookieList != null && cookieList.size() > 0) {
            for (String cookie : cookieList) {
                manager.setCookie(url, cookie);
            }
        }
        // only whether cookies exist is logged, never their values
        WebViewUtils.i("cookies-------" + (manager.getCookie(url) != null));
        flushCookies();
    }

    public static void initCookieSync(Context ctx) {
        CookieSyncManager.createInstance(ctx);
        CookieSyncManager.getInstance().startSync();
        CookieManager manager = CookieManager.getInstance();
        manager.removeSessionCookie();
    }

    public static void clearCookies(String url) {
        CookieManager manager = CookieManager.getInstance();
        String cookies = manager.getCookie(url);
        if (cookies != null) {
            // Values are blanked, not removed: "a=1; b=2" sets "a=" and "b=". A pair with no '='
            // becomes the whole pair plus "=".
            String[] cookieArrays = cookies.split("; ");
            for (String pair : cookieArrays) {
                String[] cookieValues = pair.split("=");
                String cookie = cookieValues[0] + "=";
                manager.setCookie(url, cookie);
            }
        }
        // Below API 21 this flush needs CookieSyncManager.createInstance to have run already, as
        // setCookies and initCookieSync do.
        flushCookies();
    }

    /**
     * @param sessionOnly 是否只清除 session
     */
    public static void clearAllCookies(boolean sessionOnly) {
        CookieManager manager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (sessionOnly) {
                // With a null callback, the result of the removal is not reported.
                manager.removeSessionCookies(null);
            } else {
                manager.removeAllCookies(null);
            }
        } else {
            if (sessionOnly) {
                manager.removeSessionCookie();
            } else {
                manager.removeAllCookie();
            }
        }
        flushCookies();
    }

    private static void flushCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}
