/*
 * Holds the scheme, host and optional path map set by init, and uses them to classify and rewrite
 * app route URIs. getRouteType accepts only URIs whose scheme and host equal the stored values and
 * whose path has exactly three segments, and types them by the first segment. toViewUri drops the
 * leading "view" segment, while toActionUri turns the last segment into an actionMethod query
 * parameter; both pass the resulting two-segment path through mapPath. State is static and shared,
 * so a later init replaces earlier values.
 */
package component.route;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * 路由器-Uri工具类
 */
public class RouterUriUtil {
    /**
     * Uri协议名称
     */
    private static String scheme;

    /**
     * Uri域名
     */
    private static String host;

    /**
     * 路径映射表（可为空）
     */
    private static Map<String, String> extraParams;

    /**
     * 初始化
     * @param uriScheme Uri协议名称
     * @param uriHost Uri域名
     * @param extras 路径映射表（可为空）
     */
    public static void init(String uriScheme, String uriHost, Map<String, String> extras) {
        // Stored as given with no checks; an empty scheme or host makes every later match fail.
        scheme = uriScheme;
        host = uriHost;
        extraParams = extras;
    }

    /**
     * 带方法事件的跳转地址
     *
     * 原地址：Scheme://Host/action/Doc/FirstTestMethod?docId=doc1&app={json}
     * 新地址：Scheme://Host/Doc/action?docId=doc1&app={json}&actionMethod=FirstTestMethod
     *
     * @param originActionUri 原事件Uri
     * @return 转换后的事件Uri（Scheme协议+Host域名+Path路径+Query参数）
     */
    public static Uri toActionUri(Uri originActionUri) {
        if(originActionUri == null) {
            return null;
        }
        //原地址：Scheme://Host/action/Doc/FirstTestMethod?docId=doc1&app={json}
        //Path固定3段：action / Doc / FirstTestMethod
        List<String> pathSegments = originActionUri.getPathSegments();
        // Same three-segment rule as getRouteType, so any URI typed as an action passes this
        // check.
        if(pathSegments == null || pathSegments.size() != 3) {
            return null;
        }
        //转换后地址：Scheme://Host/Doc/action?docId=doc1&app={json}&actionMethod=FirstTestMethod
        //path固定2段，参数额外增加方法名。
        //Doc/action，若路径映射表中有对应项，则替换为映射后的路径。
        String modifyPath = mapPath("/" + pathSegments.get(1) + "/action");
        // The original encoded query is copied unchanged and the method is appended, e.g.
        // ?docId=doc1 becomes ?docId=doc1&actionMethod=FirstTestMethod.
        String modifyActionUriText = originActionUri.getScheme() + "://"
                + originActionUri.getHost()
                + modifyPath
                + "?" + originActionUri.getEncodedQuery()
                + "&actionMethod=" + pathSegments.get(2);
        return Uri.parse(modifyActionUriText);
    }


    /**
     * 统一跳转地址。
     *
     * 原地址：Scheme://Host/view/Main/Index?objectId=123&app={json}
     * 新地址：Scheme://Host/Main/Index?objectId=123&app={json}
     *
     * @param originViewUri 原view地址
     * @return 转换后的view地址
     */
    public static Uri toViewUri(Uri originViewUri) {
        if(originViewUri == null) {
            return null;
        }
        //原地址：Scheme://Host/view/Main/Index?objectId=123&app={json}
        //Path固定3段：view / Main / Index
        List<String> pathSegments = originViewUri.getPathSegments();
        if(pathSegments == null || pathSegments.size() != 3) {
            return null;
        }
        //转换后地址：Scheme://Host/Main/Index?objectId=123&app={json}
        //path固定2段，其他参数一致，Main/Index，若路径映射表中有对应项，则替换为映射后的路径。
        String modifyPath = mapPath("/" + pathSegments.get(1) + "/" + pathSegments.get(2));
        // The query is copied in its encoded form so escaped characters survive the re-parse.
        String modifyViewUriText = originViewUri.getScheme() + "://"
                + originViewUri.getHost()
                + modifyPath
                + "?" + originViewUri.getEncodedQuery();
        return Uri.parse(modifyViewUriText);
    }

    /**
     * 获取路由类型，判断scheme、host是否匹配，若不匹配，不进行路由动作。
     * @param routeUri 标准路由地址
     * @return 路由类型，若返回null，则不符合条件，不进行路由
     */
    public static AppRouterConfig.AppRouterType getRouteType(Uri routeUri) {
        if(routeUri == null) {
            return null;
        }
        //Scheme协议名、Host域名不匹配，则不处理
        boolean isHostMatch = matchesSchemeAndHost(routeUri.getScheme(), routeUri.getHost());
        if(!isHostMatch) {
            return null;
        }
        //判断Uri路径是否匹配，满足view、action
        List<String> pathSegments = routeUri.getPathSegments();
        if(pathSegments == null || pathSegments.size() != 3) {
            return null;
        }
        // E.g. segments ["view","Main","Index"] give TYPE_VIEW; any other first segment gives
        // null.
        String routeType = pathSegments.get(0);
        if(AppRouterConfig.KEY_VIEW.equals(routeType)) {
            return AppRouterConfig.AppRouterType.TYPE_VIEW;
        } else if(AppRouterConfig.KEY_ACTION.equals(routeType)) {
            return AppRouterConfig.AppRouterType.TYPE_ACTION;
        }
        return null;
    }


    /**
     * 判断scheme、host是否匹配
     * @param uriScheme uri协议名称
     * @param uriHost uri域名
     * @return true：匹配
     */
    private static boolean matchesSchemeAndHost(String uriScheme, String uriHost) {
        // Checking the stored values for emptiness first means nothing is routed before init or
        // with an empty configuration; the comparison is case-sensitive.
        return !TextUtils.isEmpty(scheme)
               && !TextUtils.isEmpty(host)
               && scheme.equals(uriScheme)
               && host.equals(uriHost);
    }

    /**
     * 路径映射替换
     * @param path 路径
     * @return 替换后路径
     */
    private static String mapPath(String path) {
        if(TextUtils.isEmpty(path)) {
            return path;
        }
        if(extraParams == null || extraParams.isEmpty()) {
            return path;
        }
        // Keys are full paths with a leading slash, e.g. "/Main/Index"; an empty mapped value
        // counts as no mapping.
        String modifyPath = extraParams.get(path);
        if(TextUtils.isEmpty(modifyPath)) {
            return path;
        }
        return modifyPath;
    }
}
