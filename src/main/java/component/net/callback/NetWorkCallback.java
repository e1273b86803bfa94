/*
 * Typed callback whose onSuccess receives the result; both handlers default to no-ops, so
 * subclasses override only what they need.
 */
package component.net.callback;

/**
 * Description: 封装的成功回调等
 */
public abstract class NetWorkCallback<T> extends BaseCallback {

    public void onSuccess(T data) {
    }

    @Override
    public void onFail(Exception e) {
    }
}
