/*
 * Forwards each PopupGateway call unchanged to the gateway given at construction, so callers can
 * swap the implementation behind one type. A null delegate makes any call throw
 * NullPointerException.
 */
package com.solnezo.app.popup.gateway;

import com.solnezo.app.popup.api.CommonPopupApi;

public class PopupGatewayDelegate implements PopupGateway {

    private PopupGateway delegate = null;

    public PopupGatewayDelegate(PopupGateway delegate) {
        this.delegate = delegate;
    }

    @Override
    public void fetchCommonDialog(String haveNewVersion, String isForceUpdate, CommonPopupApi.DialogCallback callback) {
        delegate.fetchCommonDialog(haveNewVersion, isForceUpdate, callback);
    }

    @Override
    public void fetchCommonResult(String haveNewVersion, CommonPopupApi.ResultCallback callback) {
        delegate.fetchCommonResult(haveNewVersion, callback);
    }
}
