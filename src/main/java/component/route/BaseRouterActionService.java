/*
 * Base for action services: dispatch takes the method name from the actionMethod query parameter
 * added by RouterUriUtil.toActionUri and forwards it to dispatchMethod, ignoring URIs without one.
 */
package component.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 路由行为服务-实现接口
 */
public abstract class BaseRouterActionService implements IRouterActionService {

    /**
     * 初始化时传入的上下文
     */
    public Context context;

    @Override
    public void dispatch(Uri actionUri) {
        if (actionUri == null) {
            return;
        }
        String actionMethod = actionUri.getQueryParameter(AppRouterConfig.KEY_ACTION_METHOD);
        if (TextUtils.isEmpty(actionMethod)) {
            return;
        }

        dispatchMethod(actionMethod, actionUri);
    }


    /**
     * 方法调度
     *
     * @param actionMethod 事件方法
     * @param actionUri    转换后的事件Uri（Scheme协议+Host域名+Path路径+Query参数）
     */
    public abstract void dispatchMethod(String actionMethod, Uri actionUri);


    @Override
    public void init(Context context) {
        // ARouter calls init when it creates the provider, so context is set before dispatch runs.
        this.context = context;
    }
}
