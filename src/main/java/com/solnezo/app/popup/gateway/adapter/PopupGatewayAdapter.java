/*
 * Implements PopupGateway on top of a CommonPopupApi. Dialog requests are passed to fetchPopup
 * with the same flags, and the outcome is relayed to the caller. The result request has an empty
 * body.
 */
package com.solnezo.app.popup.gateway.adapter;

import com.solnezo.app.main.data.model.CommonDialogEntity;
import com.solnezo.app.popup.api.CommonPopupApi;
import com.solnezo.app.popup.gateway.PopupGateway;

public class PopupGatewayAdapter implements PopupGateway {

    private final CommonPopupApi popupApi;

    public PopupGatewayAdapter(CommonPopupApi popupApi) {
        this.popupApi = popupApi;
    }

    @Override
    public void fetchCommonDialog(String haveNewVersion, String isForceUpdate, final CommonPopupApi.DialogCallback callback) {
        // The caller's callback is wrapped and not passed straight through; the wrapper relays
        // each success entity or exception to it unchanged.
        popupApi.fetchPopup(haveNewVersion, isForceUpdate, new CommonPopupApi.DialogCallback() {
            @Override
            public void onSuccess(CommonDialogEntity entity) {
                callback.onSuccess(entity);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void fetchCommonResult(String haveNewVersion, final CommonPopupApi.ResultCallback callback) {

    }
}
