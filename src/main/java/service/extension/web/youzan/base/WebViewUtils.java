/*
 * Static helpers for the Youzan X5 web layer. They cover SDK setup (init, preload, cache strategy,
 * log switch), login sync and logout, user-agent extension, building and escaping JavaScript
 * strings, checks for network, installed apps and activity state, and system sharing. The only
 * mutable shared state is the static isLog switch, which gates i and e. init accepts only an
 * Application context and calls YouzanSDK.init before it preloads and sets the cache strategy.
 * ErrorMode gathers int error codes as source-only constants.
 */
package service.extension.web.youzan.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;
import com.youzan.androidsdkx5.YouzanBrowser;
import com.youzan.androidsdkx5.YouzanPreloader;
import com.youzan.spiderman.html.HtmlCacheStrategy;

import component.toolkit.utils.AppUtils;
import component.toolkit.utils.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import service.web.constants.JsBridgeConstants;
import service.web.constants.UAConstants;

/**
 * description: 有赞工具
 */
public final class WebViewUtils {

    private static final String TAG = "X5LogUtils";
    private static final String JAVASCRIPT = "javascript:";
    /**
     * Static switch read by i and e; it defaults to true, and init also sets it to true through
     * setIsLog.
     */
    private static boolean isLog = true;

    private WebViewUtils() {
        // Throws even when the constructor is reached by reflection, so the class works only
        // through its static methods.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 分享
     *
     * @param activityInfo activityInfo
     * @param title        标题
     * @param content      内容
     */
    private static void addShareIntent(List<Intent> shareIntents, ActivityInfo activityInfo, String content, String title) {
        // Each intent is pinned to one activity through setClassName, so in the chooser it shows
        // as exactly that target. FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity
        // context.
        Intent targeted = new Intent(Intent.ACTION_SEND);
        targeted.setType("text/plain");
        targeted.putExtra(Intent.EXTRA_TEXT, content);
        targeted.putExtra(Intent.EXTRA_SUBJECT, title);
        targeted.setPackage(activityInfo.packageName);
        targeted.setClassName(activityInfo.packageName, activityInfo.name);
        targeted.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntents.add(targeted);
    }

    /**
     * 分享
     *
     * @param context Context
     * @param title   标题
     * @param content 内容
     */
    public static void doShare(Context context, String title, String content) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // NEW_TASK allows an Application context here. If no activity can handle the send, the
            // exception is printed and nothing is shown.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * logE
     *
     * @param msg 错误内容
     */
    public static void e(String msg, Throwable tr) {
        if (isLog) {
            Log.e(TAG, msg, tr);
        }
    }

    /**
     * 自定义UA：给UA添加应用关键词，此方法是为了识别h5页面
     *
     * @param mWebView WebView
     */
    public static void expandUA(WebView mWebView) {
        // Returns without changes when the package name is null or empty; the second and third
        // checks test the same emptiness.
        String packageName = mWebView.getContext().getPackageName();
        if (packageName == null || packageName.equals("") || packageName.isEmpty()) {
            return;
        }
        WebSettings settings = mWebView.getSettings();
        String ua = settings.getUserAgentString();
        int screenWidth = ScreenUtils.getScreenWidthPx();
        int screenHeight = ScreenUtils.getScreenHeightPx();
        String versionName = AppUtils.getAppVersionName();
        try {
            UAConstants uaConstants = UAConstants.getInstance();

            // Reads the private fields coreDesc and uaDesc from the UAConstants singleton by
            // reflection. A missing field or access error lands in the catch and leaves the UA
            // unchanged.
            Field coreDescField = UAConstants.class.getDeclaredField("coreDesc");
            coreDescField.setAccessible(true);
            String coreDesc = (String) coreDescField.get(uaConstants);

            Field uaDescField = UAConstants.class.getDeclaredField("uaDesc");
            uaDescField.setAccessible(true);
            String uaDesc = (String) uaDescField.get(uaConstants);

            // Makes repeat calls do nothing once the UA already contains the trimmed coreDesc.
            // When coreDesc is null or empty the check is skipped and the suffix is appended
            // again.
            if (ua != null && coreDesc != null && !coreDesc.equals("") && !coreDesc.isEmpty() && ua.contains(coreDesc.trim())) {
                return;
            }
            // Builds ua + coreDesc +
            // width_height_version_release_model_package_hybridVersion_uaDesc. For example, a
            // 1080x2340 screen adds "1080_2340_" after coreDesc. A null value appends the text
            // "null".
            final StringBuilder buffer = new StringBuilder();
            buffer.append(ua);
            buffer.append(coreDesc);
            buffer.append(screenWidth);
            buffer.append("_");
            buffer.append(screenHeight);
            buffer.append("_");
            buffer.append(versionName);
            buffer.append("_");
            buffer.append(Build.VERSION.RELEASE);
            buffer.append("_");
            buffer.append(Build.MODEL);
            buffer.append("_");
            buffer.append(packageName);
            buffer.append("_");
            buffer.append(JsBridgeConstants.HYBRID_VERSION);
            buffer.append("_");
            buffer.append(uaDesc);
            settings.setUserAgentString(buffer.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service yields null, which isConnected treats as offline.
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * 获取 Activity，如果你的 context 是 Application 或 Service，请不要调用此方法。
     *
     * @param mContext Context
     */
    public static Activity getActivityByContext(Context mContext) {
        // Walks the ContextWrapper chain through getBaseContext until it finds an Activity. If the
        // chain ends at a context that is not a wrapper, the loop stops and null is returned, as
        // it is for an Application.
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }
        while (mContext instanceof ContextWrapper) {
            if (mContext instanceof Activity) {
                return (Activity) mContext;
            }
            mContext = ((ContextWrapper) mContext).getBaseContext();
        }

        return null;
    }

    /**
     * 服务器返回的String调用js方法
     *
     * @param jsStr data
     * @param fun   functionName
     * @param to    targetId
     * @return String
     */
    public static String getJsFun(String jsStr, String fun, String to) {
        // For example, getJsFun("a", "cb", "t") returns "javascript:cb('a','t');". jsStr and to
        // are placed inside single quotes as given, and parse escapes the characters that would
        // end such a quoted argument.
        return JAVASCRIPT + fun + "('" + jsStr + "','" + to + "');";
    }

    /**
     * log
     *
     * @param msg 打印内容
     */
    public static void i(String msg) {
        if (isLog) {
            Log.i(TAG, msg);
        }
    }

    /**
     * 初始化有赞X5SDK
     *
     * @param context Context
     */
    public static void init(Context context) {
        // Any context that is not an Application instance, an Activity included, makes init throw
        // before the SDK is touched.
        if (!(context instanceof Application)) {
            throw new UnsupportedOperationException("context must be application...");
        }

        // SDK initialisation comes first; the preload and cache-strategy calls after it go through
        // YouzanPreloader.
        YouzanSDK.init(context, "aaaaa", new YouZanSDKX5Adapter());

        // 如果你需要在应用初始化阶段预加载某个商品或者页面,可以在调用完init方法后添加一个预加载的动作
        preloadHtml(context);
        // 配置离线缓存的策略,可参考下面的方法自定制离线缓存的相关配置
        setHtmlCacheStrategy();
        // 调试状态下建议开启，方便排查问题，会有一些log打印出来
        YouzanLog.isDebug(true);
        //X5日志开关
        setIsLog(true);
    }

    /**
     * 检测 Activity 是否处于活动状态。
     *
     * @param mContext Context
     */
    public static boolean isActivityAlive(Context mContext) {
        return isActivityAlive(getActivityByContext(mContext));
    }

    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed was added in API 17; the short-circuit means older devices check only
        // isFinishing. A null activity gives false.
        return activity != null && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed());
    }

    /**
     * 判断支付宝是否安装
     *
     * @param context context
     */
    public static boolean isAliPayInstalled(Context context) {
        if (context == null) {
            return false;
        }
        // Returns true if any installed activity resolves this custom-scheme URI; nothing is
        // launched.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * check Network
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo netInfo = getActiveNetworkInfo(context);
        // A null NetworkInfo, meaning no active network, gives false.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * 判断微信是否安装
     *
     * @param context Context
     */
    public static boolean isWeixinAvilible(Context context) {
        if (context == null) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for the exact name listed below; flags 0 asks for no extra
        // package details.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if ("com.tencent.mm".equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将字符串中的js规则关键关键字转义
     *
     * @param js 字符串
     * @return String
     */
    public static String parse(String js) {
        // Null or empty input returns an empty string, never null.
        if (TextUtils.isEmpty(js)) {
            return "";
        }
        // Backslashes are escaped first; otherwise the backslashes added by later steps would be
        // doubled. For example, a"b becomes a\"b, but with this step last it would become a\\"b.
        // U+2028 and U+2029 are escaped because they end JavaScript string literals in older
        // engines.
        return js.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\'", "\\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\f", "\\f")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * 预加载一个Html
     *
     * @param context Context
     */
    public static void preloadHtml(Context context) {
        // Hands a fixed page URL to YouzanPreloader; init calls this right after SDK
        // initialisation.
        String htmlUrl = "https://h5.youzan.com/v2/feature/e24rDsqa2r";
        YouzanPreloader.preloadHtml(context, htmlUrl);
    }

    /**
     * 设置Html的缓存策略
     * <p>
     * 设置Html页面有效缓存时间
     * 设置是否开启Html缓存能力
     * <p>
     * 有效时间3600s(一个小时)
     */
    public static void setHtmlCacheStrategy() {
        // 3600000 ms is 3600 s, so cached pages count as valid for one hour.
        HtmlCacheStrategy strategy = new HtmlCacheStrategy.Builder()
                .htmlCacheValidTime(3600000L /* valid time(ms) */)
                .htmlCacheEnable(true)
                .build();
        YouzanPreloader.setHtmlCacheStrategy(strategy);
    }

    /**
     * X5日志开关
     *
     * @param isLog boolean true:开启日志
     */
    public static void setIsLog(boolean isLog) {
        // The assignment is qualified by the class name because the parameter hides the static
        // field.
        WebViewUtils.isLog = isLog;
    }

    /**
     * 系统分享
     *
     * @param context Context
     * @param title   标题
     * @param content 内容
     */
    public static void share(Context context, String title, String content) {
        Intent targetShareIntent = new Intent(Intent.ACTION_SEND);
        targetShareIntent.setType("text/plain");
        // When no activity handles a text/plain send, the method returns without showing anything.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(targetShareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfo.isEmpty()) {
            return;
        }
        List<Intent> shareIntents = new ArrayList<>();
        for (ResolveInfo resolveInfo : resInfo) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String packageName = activityInfo.packageName;
            int shareId = -1;
            // Only the five listed package names get a shareId from 0 to 4. Every other app stays
            // at -1 and is skipped, and the ids are used only to test against -1.
            switch (packageName) {
                case "com.tencent.mm":
                    shareId = 0;
                    break;
                case "com.tencent.mobileqq":
                    shareId = 1;
                    break;
                case "com.sina.weibo":
                    shareId = 2;
                    break;
                case "com.android.contacts":
                    shareId = 3;
                    break;
                case "com.eg.android.AlipayGphone":
                    shareId = 4;
                    break;
            }

            if (shareId != -1) {
                addShareIntent(shareIntents, activityInfo, content, title);
            }
        }
        if (shareIntents.size() == 0) {
            return;
        }

        // The first targeted intent becomes the chooser's main target, and the rest are passed as
        // EXTRA_INITIAL_INTENTS. With three matches, one is the main target and two are extra
        // entries; remove(0) keeps the first from being listed twice.
        Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "请选择分享平台");
        if (chooserIntent == null) {
            return;
        }
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
        try {
            // Exceptions from starting the chooser are printed and not rethrown.
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录同步
     *
     * @param accessToken 凭证
     * @param cookieKey   cookie key
     * @param cookieVal   cookie value
     */
    public static void sync(String accessToken, String cookieKey, String cookieVal, YouzanBrowser browser) {
        // The token is synced both to the SDK at context level and to the given browser instance.
        YouzanToken token = new YouzanToken();
        token.setAccessToken(accessToken);
        token.setCookieKey(cookieKey);
        token.setCookieValue(cookieVal);
        YouzanSDK.sync(browser.getContext(), token);
        browser.sync(token);
    }

    /**
     * 不登录同步
     *
     * @param browser browser
     */
    public static void syncNot(YouzanBrowser browser) {
        // Delegates directly to the browser's syncNot.
        browser.syncNot();
    }

    /**
     * 退出
     *
     * @param context Context
     */
    public static void userLogout(Context context) {
        YouzanSDK.userLogout(context);
    }

    /**
     * SOURCE retention drops the annotation at compile time; its members are plain int constants,
     * 1001 to 1006, used as ErrorMode.NO_NET and so on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorMode {
        int NO_NET = 1001;
        int STATE_404 = 1002;
        int RECEIVED_ERROR = 1003;
        int SSL_ERROR = 1004;
        int TIME_OUT = 1005;
        int STATE_500 = 1006;
    }

    /**
     * A source-only marker annotation with no members.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface ErrorType {
    }
} // End class
