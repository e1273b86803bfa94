/*
 * Adapts the remote update API to the force-update contract by relaying each remote success or
 * error to the contract's callback.
 */
package ssxk.business.update.contract.adapter;

import ssxk.business.update.contract.ForceUpdateContract;
import ssxk.business.update.remote.ForceUpdateRemoteApi;
import ssxk.business.update.force.data.model.ForceUpdateEntity;

public class ForceUpdateAdapter implements ForceUpdateContract {
    private final ForceUpdateRemoteApi remoteSource;
    public ForceUpdateAdapter(ForceUpdateRemoteApi remoteSource){
        this.remoteSource = remoteSource;
    }

    @Override
    public void requestUpdate(final UpdateCallback callback) {
        // The callback is final so the anonymous relay can capture it; results arrive on whatever
        // thread the remote source calls back on.
        remoteSource.requestForceUpdate(new ForceUpdateRemoteApi.ForceUpdateCallback() {
            @Override
            public void onSuccess(ForceUpdateEntity entity) {
                callback.onSuccess(entity);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
}
