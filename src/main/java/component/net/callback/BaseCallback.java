package component.net.callback;

/**
 * @Description: 封装的回调的基类
 */
public class BaseCallback {
    /**
     * 开始前回调
     */
    public void onStart() {
    }

    /**
     * 回调结束
     */
    public void onComplete() {
    }

    /**
     * 取消回调
     */
    public void onCancel() {
    }

    /**
     * 错误回调
     *
     * @param e 网络错误
     */
    public void onFail(Exception e) {
    }

}
