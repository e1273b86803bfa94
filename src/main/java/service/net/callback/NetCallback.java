package service.net.callback;

import component.net.callback.NetWorkCallback;
import component.net.exception.NetWorkException;

import service.net.model.BaseModel;

/**
 * Turns the parsed body into onSuccess when the server's status says so; a failed status, a body
 * that is no BaseModel and every network failure reach handleException.
 */
public abstract class NetCallback<T> extends NetWorkCallback<T> {

    @Override
    public void onSuccess(T data) {
        // Unchecked cast: the body's T is expected to be the BaseModel subclass itself.
        BaseModel<T> model = (BaseModel<T>) data;
        if (model != null && model.isSuccess()) {
            // model is typed BaseModel<T>, so this calls the abstract overload, not this method
            // again.
            onSuccess(model);
        } else if (model == null || model.status == null) {
            // A null body, or a body without status, is reported as "empty response".
            handleException(new NetWorkException("empty response"));
        } else {
            // A non-zero status passes on its own code and msg.
            handleException(new NetWorkException(model.status.code, model.status.msg));
        }
    }

    @Override
    public void onFail(Exception e) {
        handleException(e);
    }

    public abstract void onSuccess(BaseModel<T> baseModel);

    public abstract void handleException(Exception exception);
}
