package pass.service.net.callback;

import pass.service.net.model.BaseModel;

/**
 * The passport module's callback: a successful answer arrives in onResponse.
 */
public abstract class NetCallback<T> extends service.net.callback.NetCallback<T> {

    @Override
    public void onSuccess(service.net.model.BaseModel<T> baseModel) {
        // The cast is checked at run time. The model passed in has to be this module's BaseModel,
        // or a ClassCastException is thrown.
        onResponse((BaseModel<T>) baseModel);
    }

    public abstract void onResponse(BaseModel<T> response);
}
