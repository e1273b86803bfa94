package component.net.util;

import component.net.callback.DownloadFileCallback;
import component.net.callback.NetWorkCallback;
import component.net.dispatcher.CommonDispatcher;
import component.net.dispatcher.DownLoadDispatcher;

/**
 * 网络请求方式
 */
public interface HttpEvent {
    /**
     * 同步请求
     */
    public <T> T execute(CommonDispatcher dispatcher, Class<T> clazz) throws Exception;

    /**
     * 异步请求
     */
    public <T> void execute(final CommonDispatcher dispatcher, final NetWorkCallback<T> callback);

    /**
     * 异步加入队列
     */
    public <T> void enqueue(CommonDispatcher dispatcher, final NetWorkCallback<T> callback);

    /**
     * 下载文件
     */
    public void downloadFile(DownLoadDispatcher dispatcher, final DownloadFileCallback callback);

    /**
     * 下载文件
     */
    public void downloadFileWithMemory(DownLoadDispatcher dispatcher, final DownloadFileCallback callback);

    /**
     * 根据请求标签取消请求
     */
    public void cancel(Object tag);

    /**
     * 设置cookie
     */
    public void setCookie(String key, String value);
}
