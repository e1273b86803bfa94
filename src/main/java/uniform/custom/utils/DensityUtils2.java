/*
 * Collects device and app details: a device id, the package name and version, screen size, dp and
 * pixel conversions, a MAC address and the WebView user agent. getMacAddress chooses its lookup by
 * SDK level: below 23 it asks WifiManager, at 23 it reads the wlan0 address file, and from 24 it
 * tries, in order, the interface holding the first non-loopback IPv4 address, the first interface
 * with any hardware address, and a line parsed from "busybox ifconfig" output. Most lookups catch
 * their exceptions and return a placeholder, an empty string or null. The user agent is cached in
 * the "ssxk_sp_common_config" preferences, so a WebView is built only while no value is stored.
 */
package uniform.custom.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

public class DensityUtils2 {

    public static String getDeviceId(Context context) {
        // The permission check comes first, so a denied READ_PHONE_STATE returns the literal
        // "Permission denied" even for a null context; a null context or TelephonyManager gives
        // "".
        boolean isAccess = !PermissionUtils2.getInstance().isPermissionDenied(Manifest.permission.READ_PHONE_STATE);
        if(!isAccess) {
            return "Permission denied";
        }
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getDeviceId();
            }
        }
        return "";
    }

    public static String getPackageName(Context context) {
        // Fallback name, returned when getPackageInfo finds no package info.
        String packageName = "com.example.app";
        PackageInfo packageInfo = getPackageInfo(context);

        if (null != packageInfo) {
            packageName = packageInfo.packageName;
        }

        return packageName;
    }

    public static int getScreenHeight(Context context) {
        // A null context gives 0 and never reaches getDisplayMetrics.
        if (null == context) {
            return 0;
        }
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (null == context) {
            return 0;
        }
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Returns the first non-loopback address whose text has no colon, which is taken as IPv4
     * because IPv6 text always contains colons; null when there is none or the interface list
     * cannot be read.
     */
    private static InetAddress getIpv4Address() {
        Enumeration<NetworkInterface> networkInterfaces = null;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
            InetAddress ipAddress = null;
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    ipAddress = inetAddresses.nextElement();
                    if (!ipAddress.isLoopbackAddress() && (ipAddress.getHostAddress().indexOf(":") == -1)) {//ipv4
                        return ipAddress;
                    }
                    ipAddress = null;
                }
                if (ipAddress != null) {
                    return ipAddress;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMacByInetAddress() {
        String strMac = null;
        try {
            InetAddress ip = getIpv4Address();
            // A null ip or a null hardware address makes this throw, and the catch turns that into
            // a null result.
            byte[] b = NetworkInterface.getByInetAddress(ip).getHardwareAddress();
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                if (i != 0)
                    buffer.append(':');
                // Masking with 0xFF reads the byte as 0 to 255, and 0 + hex pads a single digit,
                // so 0x0A becomes "0a", later uppercased to "0A"; the bytes are joined with
                // colons.
                String hex = Integer.toHexString(b[i] & 0xFF);
                buffer.append(hex.length() == 1 ? 0 + hex : hex);
            }
            strMac = buffer.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strMac;
    }

    public static String getMacFromIfconfig() {
        // Null means the command ran but printed no line containing HWaddr; if the command fails,
        // the lines read so far come back joined together, possibly "".
        String mac = execAndFindLine("busybox ifconfig", "HWaddr");
        if(mac == null){
            return "网络异常";
        }
        if (mac.length() > 0) {
            if (mac.contains("HWaddr")) {
                // Keeps the text after "HWaddr", leading spaces included, and drops the last
                // character of the line.
                mac = mac.substring(mac.indexOf("HWaddr") + 6, mac.length() - 1);
            }
        }
        return mac;
    }

    public static String getMacFromInterfaces() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        }

        if (interfaces == null) {
            return null;
        }

        String hardwareAddress = null;

        // An interface with no hardware address gives null from formatMacBytes, and an exception
        // on one interface only skips it; either way the scan moves on to the next interface.
        while (interfaces.hasMoreElements()) {
            NetworkInterface nif = interfaces.nextElement();
            try {
                byte hardwareAddressBytes[] = nif.getHardwareAddress();
                hardwareAddress = formatMacBytes(hardwareAddressBytes);
                if (hardwareAddress != null) {
                    break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }

        return hardwareAddress;
    }

    public static String getWebViewUserAgent() {
        String ua = SPUtils.getInstance("ssxk_sp_common_config").getString("webview_user_agent");
        if(!TextUtils.isEmpty(ua)){
            return ua;
        }
        try {
            // Built on the application context from App, and only when no cached value exists.
            WebView webView = new WebView(App.getInstance().app);
            WebSettings webSetting = webView.getSettings();
            String userAgentLocal = webSetting.getUserAgentString();
            if(!TextUtils.isEmpty(userAgentLocal)){
                // The agent is cached, and returned, only when non-empty. The WebView is built from
                // the application context and destroyed after reading.
                ua = URLEncoder.encode(userAgentLocal,"UTF-8");
                SPUtils.getInstance("ssxk_sp_common_config").put("webview_user_agent", ua);
            }
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL-encoded agent, or the stored preference value when the WebView fails or reports
        // an empty agent.
        return ua;
    }

    public static String getMacAddress(Context context) {
        // This placeholder is kept only when the chosen lookup throws.
        String mac = "02:00:00:00:00:00";
        try {
            // wifi mac地址
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion < 23) {
                LogUtils.e("=====", "6.0以下");
                mac = getWifiMacAddress(context);
            } else if (currentapiVersion < 24 && currentapiVersion >= 23) {
                LogUtils.e("=====", "6.0以上7.0以下");
                // At level 23, getWlanMacAddress skips its WifiManager step, which runs only below
                // 23, and reads the wlan0 file.
                mac = getWlanMacAddress(context);
            } else if (currentapiVersion >= 24) {
                LogUtils.e("=====", "7.0以上");
                // A lookup that succeeds is run a second time to produce the returned value.
                if (!TextUtils.isEmpty(getMacByInetAddress())) {
                    LogUtils.e("=====", "7.0以上1");
                    return getMacByInetAddress();
                }

                if (!TextUtils.isEmpty(getMacFromInterfaces())) {
                    LogUtils.e("=====", "7.0以上2");
                    return getMacFromInterfaces();
                }

                LogUtils.e("=====", "7.0以上3");
                // Can return "网络异常" when ifconfig prints no HWaddr line.
                mac = getMacFromIfconfig();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * wlan网卡mac地址
     *
     * @Title: getWlanMacAddress
     */
    public static String getWlanMacAddress(Context context) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion < 23) {
            // Below level 23, the WifiManager address is used if ACCESS_WIFI_STATE is granted and
            // the address is non-empty.
            String mac0 = getWifiMacWithPermission(context);
            if (!TextUtils.isEmpty(mac0)) {
                return mac0;
            }
        }
        String mac = "";
        try {
            String address = "";
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // Only the first line of output is kept, trimmed; empty output leaves mac as "".
            while (null != address) {
                address = input.readLine();
                if (address != null) {
                    mac = address.trim();
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.e("----->NetInfoManager", "getMacAddress:" + e.toString());
        }
        if (mac == null || "".equals(mac)) {
            try {
                // Fallback to the eth0 file. Its first 17 characters hold six two-digit hex bytes
                // and five colons; a shorter file makes substring throw, and the result stays "".
                String mac1 = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
                return mac1;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("----->NetInfoManager", "getMacAddress:" + e.toString());
            }
        }
        return mac;
    }

    private static String getWifiMacWithPermission(Context context) {
        // Without ACCESS_WIFI_STATE the result is ""; an exception from WifiManager also leaves
        // "".
        if (hasWifiStatePermission(context)) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String macAddress = "";
            try {
                macAddress = wm.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                LogUtils.e("----->NetInfoManager", "getMacAddress0:" + e.toString());
            }
            return macAddress;
        }
        return "";
    }

    private static boolean hasWifiStatePermission(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            LogUtils.e("----->NetInfoManager", "isAccessWifiStateAuthorized:access wifi state is enabled");
            return true;
        } else {
            return false;
        }
    }

    // wifi网卡mac地址
    public static String getWifiMacAddress(Context context) {
        // Unlike getWifiMacOrEmpty, this checks nothing for null and catches nothing;
        // getMacAddress wraps its call in a try.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            // Asks about this app's own package with no extra flags; the result stays null when
            // the name is not found.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Null when there is no package info; getVersionCode returns 0 in the same case.
        return packageInfo != null ? packageInfo.versionName : null;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    // 手机型号
    public static String getDeviceModel() {
        return Build.MODEL;
    }


    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm;
    }

    public static int dpToPx(float dp) {
        // Uses the application context from App rather than a caller's context; at density 2.75,
        // 10 dp is 27.5 and rounds to 28 px.
        return Math.round(dp * App.getInstance().app.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by density, adds 0.5 and truncates, so 28 at density 2.75 gives 10.18 + 0.5 =
        // 10.68, which becomes 10.
        return (int) (dpValue / scale + 0.5f);
    }

    public static String getWifiMacOrEmpty(Context context) {
        // Returns "" for a null context, a missing WifiManager or connection info, or any
        // exception; otherwise it returns the reported address.
        String E = "";
        try {
            if (context != null) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wm != null && wm.getConnectionInfo() != null)
                    E = wm.getConnectionInfo().getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return E;
    }

    private static String execAndFindLine(String command, String find) {
        String S = "";
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            String address;
            while (null != (address = input.readLine())) {
                if (address.contains(find)) {
                    return address;
                }
                // Lines are collected only so that the catch path can return what was read before
                // an error.
                S += address;
            }
            // 输出结束仍未找到目标行
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return S;
    }

    private static String formatMacBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            // For a Byte argument, %02X prints the unsigned value, so {0x0A, (byte) 0xFF} builds
            // "0A:FF:", and the trailing colon is then removed.
            buf.append(String.format("%02X:", b));
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

    /**
     * 读取一个文件的内容 ，使用FileReader
     *
     * @param filePath 文件路径
     * @return 文件内容
     */
    private static String readFile(String filePath) throws Exception {
        FileReader fr = new FileReader(filePath);
        String result = readAll(fr);
        fr.close();

        // Errors from opening or reading the file propagate to the caller.
        return result;
    }

    /**
     * 获得ip地址
     *
     * @Title: getIpAddress
     */
    private static String getIpAddress() {
        // Returns the first non-loopback address of either family as text, or null.
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        return ip.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 读取一个Reader的内容
     *
     * @param reader
     * @return
     * @throws Exception
     */
    private static String readAll(Reader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int n = reader.read(buffer);
        // read returns -1 at the end of the stream, which ends the loop; each pass reads up to
        // 4096 chars.
        while (n >= 0) {
            sb.append(buffer, 0, n);
            n = reader.read(buffer);
        }
        return sb.toString();
    }
}
