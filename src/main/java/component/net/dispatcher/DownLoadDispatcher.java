/*
 * Dispatcher for file downloads that holds a target dir, file name and OkHttp Request. Its two
 * download methods hand it to OkHttpUtil, while the request methods do nothing and execute(Class)
 * returns null. backOnMain sets the same inverted delivery flag as CommonDispatcher.
 */
package component.net.dispatcher;

import component.net.callback.DownloadFileCallback;
import component.net.callback.NetWorkCallback;
import component.net.util.OkHttpUtil;

import okhttp3.Request;

public class DownLoadDispatcher implements IDispatcher {


    //默认回调不切换到主线程
    private boolean isLocal = true;
    public String dir;
    public String fileName;
    public Request request;

    public DownLoadDispatcher(String dir,String fileName, Request request) {
        this.dir = dir;
        this.fileName = fileName;
        this.request = request;
    }

    /**
     * backOnMain(true) sets isLocal to false; it returns this for chaining before downLoad.
     */
    @Override
    public IDispatcher backOnMain(boolean isOnMainThread) {
        this.isLocal = !isOnMainThread;
        return this;
    }

    @Override
    public boolean isLocal() {
        return isLocal;
    }

    /**
     * No-op: the callback is never invoked and no request is sent.
     */
    @Override
    public <T> void enqueue(NetWorkCallback<T> callback) {

    }

    /**
     * Always returns null without touching the network.
     */
    @Override
    public <T> T execute(Class<T> clazz) throws Exception {
        return null;
    }
    @Override
    public <T> void execute(NetWorkCallback<T> callback){

    }

    /**
     * Downloads through OkHttpUtil.downloadFile, which receives dir, fileName and request through
     * this dispatcher.
     */
    @Override
    public void downLoad(DownloadFileCallback callback) {
        OkHttpUtil.getInstance().downloadFile(this,callback);
    }

    /**
     * Same as downLoad but delegates to OkHttpUtil.downloadFileWithMemory.
     */
    @Override
    public void downLoadWithMemory(DownloadFileCallback callback) {
        OkHttpUtil.getInstance().downloadFileWithMemory(this,callback);
    }

}
