/*
 * Fetches the common popup with an asynchronous GET to COMMON_POPUP_PATH. The request sends the
 * app's common parameters plus the two update flags, with the passport authorization header. The
 * response's data payload, or the failure, is handed to the caller's DialogCallback.
 */
package com.solnezo.app.popup.api;

import com.solnezo.app.main.data.model.CommonDialogEntity;

import component.net.NetHelper;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.NetCallback;
import service.net.model.BaseModel;
import service.passport.PassportManager;

public class CommonPopupApiImpl implements CommonPopupApi {

    @Override
    public void fetchPopup(String haveNewVersion, String isForceUpdate, DialogCallback callback) {
        Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();

        // Both flags go out as string query parameters alongside the common ones.
        params.put("haveNewVersion", haveNewVersion);
        params.put("isForceUpdate", isForceUpdate);

        String url = ServiceTransfer.$().getBaseApi().buildUrl(COMMON_POPUP_PATH);
        NetHelper.getInstance()
                .doGet()
                .params(params)
                .addHeader("Authorization", PassportManager.getInstance().getAuthorization())
                .url(url)
                .buildEvent()
                .enqueue(new NetCallback<CommonDialogEntity>() {

                    @Override
                    public void onSuccess(BaseModel<CommonDialogEntity> baseModel) {
                        // Only the data part of the response model is forwarded, so the caller
                        // never sees the wrapper.
                        callback.onSuccess(baseModel.getData());
                    }

                    @Override
                    public void handleException(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }
}
