/*
 * Abstraction the app uses to request the common popup dialog and result data.
 */
package com.solnezo.app.popup.gateway;

import com.solnezo.app.popup.api.CommonPopupApi;

public interface PopupGateway {
    void fetchCommonDialog(String haveNewVersion, String isForceUpdate, final CommonPopupApi.DialogCallback callback);
    void fetchCommonResult(String haveNewVersion, final CommonPopupApi.ResultCallback callback);
}
