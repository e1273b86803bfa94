/*
 * Contract for fetching the common app popup, with callbacks that report either the parsed entity
 * or an exception. COMMON_POPUP_PATH is the relative endpoint that implementations resolve to a
 * full URL.
 */
package com.solnezo.app.popup.api;

import com.solnezo.app.main.data.model.CommonDialogEntity;
import com.solnezo.app.main.data.model.CommonResultEntity;

public interface CommonPopupApi {

    String COMMON_POPUP_PATH = "popup/common/app";

    interface DialogCallback {
        void onSuccess(CommonDialogEntity entity);
        void onError(Exception exception);
    }

    interface ResultCallback {
        void onSuccess(CommonResultEntity entity);
        void onError(Exception exception);
    }

    void fetchPopup(String haveNewVersion, String isForceUpdate, DialogCallback callback);
}
