/*
 * Reports the device's connectivity state and supports URL and cookie handling for web content.
 * Every method works against the application context from App, and the system ConnectivityManager
 * and TelephonyManager are fetched lazily into two static fields that the methods share. The
 * active network is checked for Wi‑Fi first; only when it is not Wi‑Fi is the telephony radio type
 * consulted. The results come back as a small int code, a coarse string, a detailed string or a
 * proxy address. The remaining helpers set cookies in the WebView cookie store, pull hosts out of
 * URLs and match URLs against a domain list.
 */
package component.toolkit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Locale;

public class NetworkUtils {

    /**
     * Prefix skipped by getUrlHost; its length, 7, is where host extraction starts.
     */
    public static final String SCHEMA_HTTP = "http://";

    /**
     * Proxy returned by getProxy when the active network's extra info starts with any of the three
     * wap prefixes below except the ctwap one.
     */
    private static final String PROXY_CMWAP = "10.0.0.172";
    private static final String PROXY_CTWAP = "10.0.0.200";

    private static final String NETWORK_TYPE_CMWAP = "cmwap";
    private static final String NETWORK_TYPE_UNIWAP = "uniwap";
    private static final String NETWORK_TYPE_3GWAP = "3gwap";
    private static final String NETWORK_TYPE_CTWAP = "ctwap";
    public static final int NETWORK_TYPE_UNKNOWN = -1;

    /**
     * Lazily filled by whichever method first needs it and then reused by all later calls; it is
     * never reset.
     */
    private static ConnectivityManager connectivityManager;
    /**
     * Cached telephony manager; isConnection2G and isConnection3G read it without initialising it,
     * so it must already be set, as getNetworkType does before calling them.
     */
    private static TelephonyManager mPhonyManager;

    /**
     * Codes returned by getNetworkType; NETWORK_TYPE_UNKNOWN (-1) covers both offline and an
     * unrecognised mobile radio.
     */
    public static final int NETWORK_TYPE_WIFI = 0;
    public static final int NETWORK_TYPE_3G = 1;
    public static final int NETWORK_TYPE_2G = 2;


    public static void setCookie(String key, String value){
            // The sync manager must exist before getInstance is called on it below, so
            // createInstance comes first.
            CookieSyncManager.createInstance(App.getInstance().app);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(key,value);
            // Writes the same cookie a second time under a leading-dot key, so both forms exist;
            // for key "example.com" the second call uses ".example.com".
            cookieManager.setCookie("."+ key, value);
            // Flushes the cookies set above to persistent storage.
            CookieSyncManager.getInstance().sync();
    }



    /**
     * Returns "OFFLINE", "WIFI", "4G", "3G", "2G" or "OTHER". The radio type is only looked at
     * when there is an active non-Wi‑Fi network.
     */
    public static String getNetWorkTypeForWifi234(){
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) App.getInstance().app.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (mPhonyManager == null) {
            mPhonyManager = (TelephonyManager)App.getInstance().app.getSystemService(Context.TELEPHONY_SERVICE);
        }

        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

        int netType = 0;
        // Fetches a fresh telephony manager here instead of using the cached field; the radio type
        // is read even when the result will be OFFLINE or WIFI.
        TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().app.getSystemService(Context.TELEPHONY_SERVICE);
        netType = telephonyManager.getNetworkType();



        String netWorkType = "";

        // A null active network means no connection, so this case is checked before the network's
        // type.
        if (activeInfo == null) {
            netWorkType = "OFFLINE";
        } else if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netWorkType = "WIFI";
        } else {
            if (netType == TelephonyManager.NETWORK_TYPE_LTE) {
                netWorkType = "4G";
            } else if (netType == TelephonyManager.NETWORK_TYPE_UMTS
                    || netType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || netType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || netType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || netType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || netType == TelephonyManager.NETWORK_TYPE_EHRPD
                    || netType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || netType == TelephonyManager.NETWORK_TYPE_HSPA
                    || netType == TelephonyManager.NETWORK_TYPE_HSPAP
                    ) {
                netWorkType = "3G";
            } else if (netType == TelephonyManager.NETWORK_TYPE_GPRS
                    || netType == TelephonyManager.NETWORK_TYPE_EDGE
                    || netType == TelephonyManager.NETWORK_TYPE_CDMA
                    || netType == TelephonyManager.NETWORK_TYPE_1xRTT
                    || netType == TelephonyManager.NETWORK_TYPE_IDEN) {
                netWorkType = "2G";
            } else {
                // Any radio type not listed above, including the unknown type, ends up here.
                netWorkType ="OTHER";
            }
        }

        return netWorkType;

    }

    /**
     * Wi‑Fi wins over mobile. A connected mobile network whose radio type is in neither set yields
     * NETWORK_TYPE_UNKNOWN, and so does having no network.
     */
    public static int getNetworkType() {
        if (mPhonyManager == null) {
            mPhonyManager = (TelephonyManager) App.getInstance().app.getSystemService(Context.TELEPHONY_SERVICE);
        }
        // isWifiAvailable and isMobileNetAvailable set connectivityManager themselves, so only the
        // telephony manager needs setting here before the 2G and 3G checks.
        if (isWifiAvailable()) {
            return NETWORK_TYPE_WIFI;
        } else if (isMobileNetAvailable()) {
            // The 3G check runs first and its set includes LTE, so an LTE connection reports
            // NETWORK_TYPE_3G.
            if (isConnection3G()) {
                return NETWORK_TYPE_3G;
            } else if (isConnection2G()) {
                return NETWORK_TYPE_2G;
            }
        }

        return NETWORK_TYPE_UNKNOWN;
    }

    /**
     * Detailed variant of getNetWorkTypeForWifi234: it names the radio technology instead of a
     * generation, and it uses "NO_NETWORK" where that method says "OFFLINE".
     */
    public static String getNetworkTypeStr() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) App.getInstance().app
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (mPhonyManager == null) {
            mPhonyManager = (TelephonyManager) App.getInstance().app
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }

        NetworkInfo activeInfo = connectivityManager == null ? null
                : connectivityManager.getActiveNetworkInfo();

        // Stays 0 when no telephony service is available; 0 matches none of the case labels, so a
        // non-Wi‑Fi network then reports "UNKNOWN".
        int netType = 0;
        TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().app
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            netType = telephonyManager.getNetworkType();
        }

        String netWorkType;

        if (activeInfo == null) {
            netWorkType = "NO_NETWORK";
        } else if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netWorkType = "WIFI";
        } else {
            switch (netType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    netWorkType = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    netWorkType = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    netWorkType = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    netWorkType = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    netWorkType = "EVDO_0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    netWorkType = "EVDO_A";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    netWorkType = "1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    netWorkType = "HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    netWorkType = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    netWorkType = "HSPA";
                    break;
                case 12:
                    netWorkType = "EVDO_B";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netWorkType = "LTE";
                    break;
                case 14:
                    netWorkType = "EHRPD";
                    break;
                case 15:
                    netWorkType = "HSPAP";
                    break;
                default:
                    netWorkType = "UNKNOWN";
                    break;
            }
        }

        return netWorkType;
    }

    /**
     * Returns null unless there is an active network whose extra info, lower-cased, starts with
     * one of the known wap prefixes.
     */
    public static String getProxy() {
        String proxy = null;
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) App.getInstance().app
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        if (mPhonyManager == null) {
            mPhonyManager = (TelephonyManager) App.getInstance().app
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        String extraInfo = null;
        if ((info != null) && (info.getExtraInfo() != null)) {
            extraInfo = info.getExtraInfo().toLowerCase(Locale.getDefault());
            if (extraInfo != null) {
                // Prefix matching, so an extra-info value such as "cmwap:gsm" still selects the
                // first proxy.
                if (extraInfo.startsWith(NETWORK_TYPE_CMWAP) || extraInfo.startsWith(NETWORK_TYPE_UNIWAP)
                        || extraInfo.startsWith(NETWORK_TYPE_3GWAP)) {
                    proxy = PROXY_CMWAP;
                } else if (extraInfo.startsWith(NETWORK_TYPE_CTWAP)) {
                    proxy = PROXY_CTWAP;
                }
            }
        }
        return proxy;
    }

    // Assumes the url starts with "http://" and skips that prefix.
    public static String getUrlHost(String url) {
        int start = SCHEMA_HTTP.length();
        // An empty or null url returns null before any substring work is done.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            int index = url.indexOf('/', start);
            if (index < 0) {
                return url.substring(start);
            } else {
                return url.substring(start, index);
            }
        }
    }

    /**
     * Counts the unknown radio type as 2G too, so getNetworkType reports 2G for any mobile
     * connection whose radio is not recognised.
     */
    public static boolean isConnection2G() {
        int netType = mPhonyManager.getNetworkType();
        if (netType == TelephonyManager.NETWORK_TYPE_UNKNOWN
                || netType == TelephonyManager.NETWORK_TYPE_GPRS
                || netType == TelephonyManager.NETWORK_TYPE_EDGE
                || netType == TelephonyManager.NETWORK_TYPE_CDMA
                || netType == 7 || netType == 11) {
            return true;
        }
        return false;
    }

    /**
     * Treats LTE as 3G as well, so this really answers "3G or faster".
     */
    public static boolean isConnection3G() {
        int netType = mPhonyManager.getNetworkType();
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 14:
            case 15:
                return true;
            default:
                return false;
        }

    }

    /**
     * A network counts only when it is both connected and available; null info is false.
     */
    private static boolean isLinkable(final NetworkInfo info) {
        return info != null && info.isConnected() && info.isAvailable();
    }

    public static boolean isMobileNetAvailable() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) App.getInstance().app
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // Looks up the mobile network directly, so this can be true even when Wi‑Fi is the active
        // network.
        return isLinkable(connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
    }

    private static boolean isNetworkActive(final NetworkInfo info) {
        return info != null && info.isConnected() && info.isAvailable();
    }

    public static boolean isNetworkAvailable() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) App.getInstance().app
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // Unlike the Wi‑Fi and mobile checks, this examines whichever network is currently active.
        return isLinkable(connectivityManager.getActiveNetworkInfo());
    }

    /**
     * The context is only null-checked; the managers still come from App. A network counts here
     * when the active one is available, without requiring it to be connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) App.getInstance().app
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if (mPhonyManager == null) {
                mPhonyManager = (TelephonyManager) App.getInstance().app
                        .getSystemService(Context.TELEPHONY_SERVICE);
            }
            NetworkInfo mNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isWhiteListUrl(String url, String[] whiteList) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Lower-cased with a fixed locale so the comparison does not depend on the device
        // language.
        host = host.toLowerCase(Locale.US);

        for (String keyurl : whiteList) {
            // Null entries are skipped. Both the substring test and the host test must pass.
            if (keyurl != null && url.contains(keyurl) && isHostMatched(host, keyurl)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHostMatched(String host, String keyurl) {
        // Entries with a scheme are parsed for their host; bare entries are trimmed by hand below.
        String keyHost = keyurl.contains("://") ? Uri.parse(keyurl).getHost() : keyurl;
        if (keyHost == null) {
            return false;
        }
        // Cuts at the first path, query, fragment or port character of each kind in turn, so
        // "example.com:80/a?b" becomes "example.com".
        for (char c : new char[]{'/', '?', '#', ':'}) {
            int index = keyHost.indexOf(c);
            if (index >= 0) {
                keyHost = keyHost.substring(0, index);
            }
        }
        keyHost = keyHost.toLowerCase(Locale.US);
        // Leading dots are stripped so that ".example.com" matches like "example.com"; an entry
        // made only of dots becomes empty and is rejected.
        while (keyHost.startsWith(".")) {
            keyHost = keyHost.substring(1);
        }
        if (keyHost.isEmpty()) {
            return false;
        }
        // The "." prefix stops a look-alike host such as "badexample.com" from matching
        // "example.com".
        return host.equals(keyHost) || host.endsWith("." + keyHost);
    }

    public static boolean isWifiAvailable() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) App.getInstance().app
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return isLinkable(connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI));
    }
    /**
     * Currently answers only whether Wi‑Fi is connected; no 4G check is made.
     */
    public static boolean isWifiandr4G(){
        if (isWifiAvailable()){
            return true;
        }
        return  false;
    }
}
