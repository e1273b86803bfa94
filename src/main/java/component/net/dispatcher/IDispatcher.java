package component.net.dispatcher;

import component.net.callback.DownloadFileCallback;
import component.net.callback.NetWorkCallback;

/**
 * @Description: 访问网络的分发器
 */
public interface IDispatcher {

    /**
     * 设置回调的线程
     * @param isOnMainThread true,主线程
     */
    IDispatcher backOnMain(boolean isOnMainThread);

    /**
     * 异步执行
     */
    <T> void enqueue(NetWorkCallback<T> callback);

    /**
     * 同步执行
     * @param clazz 返回类型
     * @param <T> 泛型
     */

    <T> T execute(Class<T> clazz) throws Exception;


    /**
     * 直接执行返回实体
     * @param callback 回调
     * @param <T> 泛型
     */
    <T> void execute(NetWorkCallback<T> callback);

    /**
     * 是否是Callback回调在本地
     */
    boolean isLocal();


    /**
     * 文件下载功能
     *
     * @param callback 进度或成功或错误等回调
     */
    void downLoad(DownloadFileCallback callback);



    /**
     * 下载到内存中
     */
    void downLoadWithMemory(DownloadFileCallback callback);

}
