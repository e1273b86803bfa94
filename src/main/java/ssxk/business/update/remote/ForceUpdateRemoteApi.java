/*
 * Remote source of update info: a relative path for the version endpoint plus an asynchronous
 * request that answers through a success-or-error callback.
 */
package ssxk.business.update.remote;

import ssxk.business.update.force.data.model.ForceUpdateEntity;

public interface ForceUpdateRemoteApi {
    /**
     * 获取升级信息
     */
    String VERSION_INFO_PATH = "version/info?";

    /**
     * 请求升级
     */
    void requestForceUpdate(ForceUpdateCallback callback);

    interface ForceUpdateCallback {
        void onSuccess(ForceUpdateEntity entity);

        void onError(Exception e);
    }
}
