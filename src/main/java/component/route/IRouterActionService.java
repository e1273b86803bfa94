package component.route;

import android.net.Uri;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 路由行为服务
 */
public interface IRouterActionService extends IProvider {

    /**
     * 调度
     * @param actionUri 事件Uri
     */
    void dispatch(Uri actionUri);

}
