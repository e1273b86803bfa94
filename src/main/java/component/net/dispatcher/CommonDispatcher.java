/*
 * Dispatcher for ordinary requests that holds an OkHttp Request and a delivery flag. enqueue and
 * both execute methods hand this dispatcher to OkHttpUtil, which receives the request and the flag
 * along with it. Both download methods do nothing.
 */
package component.net.dispatcher;

import component.net.callback.DownloadFileCallback;
import component.net.callback.NetWorkCallback;
import component.net.util.OkHttpUtil;

import okhttp3.Request;

public class CommonDispatcher implements IDispatcher {


    //默认回调不切换到主线程
    private boolean isLocal = true;
    public Request request;

    public CommonDispatcher(Request request) {
        this.request = request;
    }


    /**
     * Inverts the argument: backOnMain(true) sets isLocal to false. It returns this so it can be
     * chained before enqueue or execute.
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

    @Override
    public <T> void enqueue(NetWorkCallback<T> callback) {
        OkHttpUtil.getInstance().enqueue(this, callback);
    }

    /**
     * Synchronous: OkHttpUtil's exceptions propagate to the caller.
     */
    @Override
    public <T> T execute(Class<T> clazz) throws Exception {
        return OkHttpUtil.getInstance().execute(this,clazz);
    }
    @Override
    public <T> void execute(NetWorkCallback<T> callback){
        OkHttpUtil.getInstance().execute(this,callback);
    }

    /**
     * No-op: the callback is never invoked, so a caller waiting for onComplete or onFail gets
     * nothing.
     */
    @Override
    public void downLoad(DownloadFileCallback callback) {
        //ignore
    }

    @Override
    public void downLoadWithMemory(DownloadFileCallback callback) {
        //ignore
    }

}
