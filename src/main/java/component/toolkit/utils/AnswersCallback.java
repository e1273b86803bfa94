package component.toolkit.utils;

/**
 * Result callback pair. onError gets an untyped error object along with the code.
 */
public abstract class AnswersCallback<T> {
    /**
     * 成功回调
     * @param code
     * @param t
     */
    abstract public void onSuccess(int code, T t);

    /**
     * 失败回调
     * @param code
     * @param el
     */
    abstract public void onError(int code, Object el);
}
