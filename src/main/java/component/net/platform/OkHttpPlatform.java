/*
 * Implements Platform on top of the OkHttpUtil singleton. Each request-building method returns a
 * new builder of the matching kind, so builders share no state between calls. cancel, setCookie
 * and setProxy forward straight to the shared OkHttpUtil instance, so their effect is shared by
 * all requests that go through it. Callers configure the returned builder and then call buildEvent
 * to get a dispatcher.
 */
package component.net.platform;

import component.net.request.ByteRequest;
import component.net.request.DownLoadRequest;
import component.net.request.GetRequest;
import component.net.request.IRequestBuild;
import component.net.request.JsonRequest;
import component.net.request.MultiRequest;
import component.net.request.PostRequest;
import component.net.util.OkHttpUtil;

import java.util.Map;

public class OkHttpPlatform implements Platform {
    @Override
    public void cancel(Object tag) {
        // BaseRequest attaches any object given to tag() through Request.Builder.tag, so that same
        // object is the one to pass here.
        OkHttpUtil.getInstance().cancel(tag);
    }

    @Override
    public IRequestBuild doBytePost() {
        return new ByteRequest();
    }

    @Override
    public IRequestBuild doJsonPost() {
        return new JsonRequest();
    }

    @Override
    public void setCookie(String domain, String cookieStr) {
        OkHttpUtil.getInstance().setCookie(domain,cookieStr);
    }

    @Override
    public void setProxy(Map<String, Object> proxyParams) {
        OkHttpUtil.getInstance().setProxy(proxyParams);
    }

    @Override
    public GetRequest doGet() {
        return new GetRequest();
    }

    @Override
    public PostRequest doPost() {
        return new PostRequest();
    }

    @Override
    public MultiRequest doUploadFile() {
        return new MultiRequest();
    }

    @Override
    public DownLoadRequest downLoadFile() {
        return new DownLoadRequest();
    }
}
