/*
 * Initializes the ARouter library and the URI rules, then turns app URLs into page navigation or
 * action-service calls. init must run first: navigate relies on the scheme and host stored in
 * RouterUriUtil, and without them getRouteType returns null and nothing happens. A URL whose first
 * path segment is "view" is rewritten and opened as a page; one starting with "action" is
 * rewritten and handed to the IRouterActionService found at the rewritten path.
 */
package component.route;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

/**
 *
 * 1、统一Url的拼接，路由映射转换，页面跳转，方法调用。
 * 2、依赖阿里巴巴ARouter
 */
public class AppRouter {

    /**
     * 初始化
     */
    public static void init(@NonNull Application application, boolean isDebug, @NonNull String uriScheme, @NonNull String uriHost) {
        // Same as initWithExtras with no path map, so rewritten paths are used as they are.
        initWithExtras(application, isDebug, uriScheme, uriHost, null);
    }

    /**
     * 初始化
     */
    public static void initWithExtras(@NonNull Application application, boolean isDebug,
                                      @NonNull String uriScheme, @NonNull String uriHost, Map<String, String> extraParams) {
        if (isDebug) {
            // Debug options of the router library, set before its initialization
            ARouter.openLog();
            ARouter.openDebug();
        }
        try {
            // A failure here is printed and swallowed, so RouterUriUtil.init below still runs.
            ARouter.init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RouterUriUtil.init(uriScheme, uriHost, extraParams);
    }

    /**
     * 统一跳转页面/路由
     */
    public static void navigate(Context context, String url) {

        // Null or empty URLs, a wrong scheme or host, or a path not of exactly three segments all
        // end silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri rawUri = Uri.parse(url);
        if(rawUri == null) {
            return;
        }

        AppRouterConfig.AppRouterType routeType = RouterUriUtil.getRouteType(rawUri);
        if(routeType == null) {
            return;
        }

        switch (routeType) {
            //view处理
            case TYPE_VIEW:{
                Uri viewUri = RouterUriUtil.toViewUri(rawUri);
                try {
                    ARouter.getInstance().build(viewUri).navigation(context);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
            //action处理
            case TYPE_ACTION: {
                Uri actionUri = RouterUriUtil.toActionUri(rawUri);
                try {
                    // navigation() without a context returns the provider registered at the
                    // rewritten path, e.g. /Doc/action; a null result or a failed cast ends in the
                    // catch.
                    IRouterActionService actionService = (IRouterActionService) ARouter.getInstance()
                            .build(actionUri)
                            .navigation();

                    // The service reads the method name from the actionMethod query parameter that
                    // toActionUri appended.
                    actionService.dispatch(actionUri);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }

    }
}
