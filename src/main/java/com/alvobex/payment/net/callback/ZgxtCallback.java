package com.alvobex.payment.net.callback;

import com.alvobex.payment.net.model.BaseModel;

import service.net.callback.NetCallback;

/**
 * The payment module's callback: a successful answer arrives in handleSuccess.
 */
public abstract class ZgxtCallback<T> extends NetCallback<T> {

    @Override
    public void onSuccess(service.net.model.BaseModel<T> baseModel) {
        // Precondition: the answer must be a payment BaseModel. A plain service BaseModel throws
        // ClassCastException here.
        handleSuccess((BaseModel<T>) baseModel);
    }

    public abstract void handleSuccess(BaseModel<T> response);
}
