/*
 * Query and path keys plus the two route kinds; "view" and "action" are compared with a URL's
 * first path segment.
 */
package component.route;

/**
 * 应用路由配置接口
 */
public interface AppRouterConfig {

    String KEY_URL           = "url";
    String KEY_VIEW          = "view";
    String KEY_ACTION        = "action";
    String KEY_ACTION_METHOD = "actionMethod";


    /**
     * 路由地址类型
     */
    enum AppRouterType {
        TYPE_VIEW,
        TYPE_ACTION
    }

}
