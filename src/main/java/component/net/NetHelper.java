/*
 * Lazily created singleton that implements Platform by forwarding every call to a delegate
 * platform, an OkHttpPlatform by default. setRealPlatform swaps the delegate for all later calls.
 * Request builders from the do* and file methods come from whichever delegate is set at the moment
 * of the call.
 */
package component.net;

import component.net.platform.OkHttpPlatform;
import component.net.platform.Platform;
import component.net.request.IRequestBuild;

import java.util.Map;

/**
 * 操作网络的辅助类
 */
public class NetHelper implements Platform {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static NetHelper sNetWorkManager;

    //实际的操作平台，默认为okhttp
    private Platform realPlatform = null;

    private NetHelper() {
        realPlatform = new OkHttpPlatform();
    }

    /**
     * The first null check avoids locking once the instance exists, and the second, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static NetHelper getInstance() {

        if (sNetWorkManager == null) {
            synchronized (NetHelper.class) {
                if (sNetWorkManager == null) {
                    sNetWorkManager = new NetHelper();
                }
            }
        }
        return sNetWorkManager;
    }



    /**
     * Forwards to the current delegate only, so requests started through a platform that has since
     * been replaced are not reached by this call.
     */
    @Override
    public void cancel(Object tag) {
        realPlatform.cancel(tag);
    }

    @Override
    public void setCookie(String host,String cookie) {
        realPlatform.setCookie(host,cookie);
    }

    @Override
    public IRequestBuild doJsonPost() {
        return realPlatform.doJsonPost();
    }

    @Override
    public IRequestBuild doGet() {
        return realPlatform.doGet();
    }

    @Override
    public IRequestBuild doBytePost() {
        return realPlatform.doBytePost();
    }


    @Override
    public IRequestBuild doPost() {
        return realPlatform.doPost();
    }

    @Override
    public void setProxy(Map<String, Object> args) {
        realPlatform.setProxy(args);
    }


    @Override
    public IRequestBuild downLoadFile() {
        return realPlatform.downLoadFile();
    }

    @Override
    public IRequestBuild doUploadFile() {
        return realPlatform.doUploadFile();
    }

    /**
     * Takes effect for later calls only; builders already returned keep using the old platform.
     * Passing null makes every later forwarding call throw NullPointerException.
     */
    public void setRealPlatform(Platform realPlatform) {
        this.realPlatform = realPlatform;
    }
}
