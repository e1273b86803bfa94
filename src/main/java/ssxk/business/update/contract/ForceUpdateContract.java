/*
 * Contract for asking for force-update info, with a callback that receives either the parsed
 * entity or the failure.
 */
package ssxk.business.update.contract;

import ssxk.business.update.force.data.model.ForceUpdateEntity;

/**
 * 强制更新的数据接口
 */
public interface ForceUpdateContract {

    /**
     * 发起更新请求
     */
    void requestUpdate(UpdateCallback callback);

    /**
     * 请求结果回调
     */
    interface UpdateCallback {

        void onSuccess(ForceUpdateEntity entity);

        void onError(Exception e);
    }
}
