/*
 * Sends HTTP requests through one shared OkHttp client and hands each result or error to a
 * callback through an IDeliver, which is chosen by whether the dispatcher is local. Every request
 * first goes through getRealCall, which swaps a matching URL prefix from proxyMap. Successful
 * bodies become an InputStream, a String or a fastjson-parsed object, depending on the type the
 * caller asks for. Downloads write to a name ending in ".downloading" and rename it when the
 * stream ends; the resumable variant continues from the temp file's length using a Range header.
 * Cookies are kept per host in cookieStore and overridden by cookieMap, and each finished or
 * failed call is logged through RequestUtil.
 */
package component.net.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.IOUtils;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import component.net.callback.DownloadFileCallback;
import component.net.callback.DownloadProgressCallback;
import component.net.callback.NetWorkCallback;
import component.net.deliver.IDeliver;
import component.net.deliver.MainThreadDeliver;
import component.net.deliver.NativeDeliver;
import component.net.dispatcher.CommonDispatcher;
import component.net.dispatcher.DownLoadDispatcher;
import component.net.dispatcher.IDispatcher;
import component.net.exception.NetWorkException;
import component.net.interceptor.LoggerInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Single process-wide instance, so the client, cookie maps and proxy map are state shared by every
 * caller.
 */
public class OkHttpUtil implements HttpEvent {

    /**
     * 是否开启Debug
     */
    public static boolean IS_DEBUG = false;

    /**
     * 正在下载的后缀
     */
    public static final String DOWNLOADING_FILE_SUFFIX = ".downloading";

    /**
     * Replaced as a whole by setClient, addInterceptor and addNetworkInterceptor; calls already
     * created keep running on the client that created them.
     */
    private OkHttpClient client;
    /**
     * Chosen by getDeliver for dispatchers that are not local, so callbacks are posted to the main
     * looper.
     */
    private MainThreadDeliver mMainThreadDeliver;
    /**
     * Chosen by getDeliver when dispatcher.isLocal() is true.
     */
    private NativeDeliver mNativeDeliver;
    /**
     * 缓存cookie
     */
    private Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

    private String baseHost = "";

    /**
     * 代理的URL
     */
    private Map<String, Object> proxyMap;

    /**
     * BDUSS连接超时时间
     */
    private static final int BDUSS_CONNECT_TIMEOUT = 15;

    /**
     * Name/value pairs from setCookie; loadForRequest adds them to every request, whatever the
     * host, replacing stored cookies of the same name.
     */
    private Map<String, String> cookieMap = new ConcurrentHashMap<>();

    /**
     * The Holder class is initialised on the first call, so the instance and its client are built
     * then; IS_DEBUG must already be set by that point for the debug interceptors to be added.
     */
    public static OkHttpUtil getInstance() {
        return OkHttpUtil.Holder.INSTANCE;
    }

    private static class Holder {
        public static final OkHttpUtil INSTANCE = new OkHttpUtil();
    }

    /**
     * Builds the client with the per-host cookie jar and 15-second connect, read and write
     * timeouts, then creates both delivers and an empty proxy map.
     */
    private OkHttpUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // New cookies replace the host's cookies of the same name; the others stay.
                        Set<String> names = new HashSet<>();
                        // Example: stored [a=1, b=2] and a response setting [b=3] give merged
                        // [b=3, a=1].
                        for (Cookie fresh : cookies) {
                            names.add(fresh.name());
                        }
                        List<Cookie> merged = new ArrayList<>(cookies);
                        // Cookies are keyed by host only, so all paths and ports of one host share
                        // a single list.
                        List<Cookie> stored = cookieStore.get(url.host());
                        if (stored != null) {
                            for (Cookie cookie : stored) {
                                if (!names.contains(cookie.name())) {
                                    merged.add(cookie);
                                }
                            }
                        }
                        cookieStore.put(url.host(), merged);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // A copy is taken, so removing overridden names below leaves the stored
                        // list untouched until it is written back.
                        List<Cookie> cookies = cookieStore.get(url.host());
                        List<Cookie> cookiesResult;
                        if (cookies == null) {
                            cookiesResult = new ArrayList<>();
                        } else {
                            cookiesResult = new ArrayList<>(cookies);
                        }

                        // With no overrides, the host's stored cookies are sent as they are.
                        if (cookieMap.size() == 0) {
                            return cookiesResult;
                        }

                        // Same-named cookies are dropped so that each override is sent once.
                        // Example: stored [uid=1, lang=en] with cookieMap {uid=9} gives [lang=en,
                        // uid=9].
                        Iterator<Cookie> iterator = cookiesResult.iterator();
                        while (iterator.hasNext()) {
                            Cookie cookie = iterator.next();
                            String cookieKey = cookie.name();
                            if (cookieMap.containsKey(cookieKey)) {
                                iterator.remove();
                            }
                        }
                        Set<Map.Entry<String, String>> set = cookieMap.entrySet();

                        for (Map.Entry<String, String> entry : set) {
                            // Cookie.parse is given the request URL, so each override cookie is
                            // scoped to the host being called.
                            cookiesResult.add(Cookie.parse(url,
                                    entry.getKey() + "=" + entry.getValue()));
                        }

                        // Written back so later saveFromResponse merges keep the override values
                        // for this host.
                        cookieStore.put(url.host(), cookiesResult);
                        return cookiesResult;
                    }
                })
                .connectTimeout(BDUSS_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(BDUSS_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(BDUSS_CONNECT_TIMEOUT, TimeUnit.SECONDS);

        // Read only here, so changing IS_DEBUG after the singleton exists has no effect on this
        // client.
        if (IS_DEBUG) {
            // The logger sees application-level calls; the Stetho interceptor is added at network
            // level and sees each network exchange, redirects included.
            builder.addInterceptor(new LoggerInterceptor()); // 拦截器
            builder.addNetworkInterceptor(new StethoInterceptor());
        }

        client = builder.build();

        // The Handler posts callbacks onto the Android main thread.
        mMainThreadDeliver = new MainThreadDeliver(new Handler(Looper.getMainLooper()));
        mNativeDeliver = new NativeDeliver();
        proxyMap = new HashMap<>();
    }

    /**
     * Null is ignored. The new client replaces the constructor's one entirely, so its cookie jar,
     * timeouts and interceptors apply from then on.
     */
    public OkHttpUtil setClient(OkHttpClient client) {
        if (client != null) this.client = client;
        return this;
    }

    /**
     * newBuilder keeps the existing configuration and adds one more application interceptor; null
     * is ignored.
     */
    public OkHttpUtil addInterceptor(Interceptor interceptor) {
        if (interceptor != null)
            client = client.newBuilder().addInterceptor(interceptor).build();
        return this;
    }

    /**
     * Same as addInterceptor but the interceptor is added at network level.
     */
    public OkHttpUtil addNetworkInterceptor(Interceptor networkInterceptor) {
        if (networkInterceptor != null)
            client = client.newBuilder().addNetworkInterceptor(networkInterceptor).build();
        return this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * The URL string is trimmed and run through getProxy, and the request is rebuilt with the
     * result; headers, body and tag carry over through newBuilder.
     */
    public Call getRealCall(Request request) {
        String baseUrl = request.url().toString().trim();
        baseUrl = getProxy(baseUrl);

        return getClient().newCall(request.newBuilder().url(baseUrl).build());
    }

    /**
     * Picks the native deliver for local dispatchers and the main-thread deliver otherwise.
     */
    private IDeliver getDeliver(IDispatcher dispatcher) {
        if (dispatcher.isLocal()) {
            return mNativeDeliver;
        }
        return mMainThreadDeliver;
    }

    public OkHttpUtil setBaseHost(String baseHost) {
        if (!TextUtils.isEmpty(baseHost)) this.baseHost = baseHost;
        return this;
    }

    /**
     * Null is ignored; the given map is stored by reference, and getProxy casts its values to
     * String.
     */
    public OkHttpUtil setProxy(Map<String, Object> proxyMap) {
        if (proxyMap != null) this.proxyMap = proxyMap;
        return this;
    }

    private String getProxy(String baseUrl) {
        for (Map.Entry<String, Object> entry : proxyMap.entrySet()) {
            if (baseUrl.startsWith(entry.getKey())) {
                baseUrl = baseUrl.replace(entry.getKey(), (String) entry.getValue());
                break;
            }
        }
        return baseUrl;
    }

    @Override
    public <T> void enqueue(CommonDispatcher dispatcher, final NetWorkCallback<T> callback) {
        final Call call = getRealCall(dispatcher.request);
        final IDeliver deliver = getDeliver(dispatcher);

        if (callback != null) {
            deliver.deliverStart(callback);
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also arrives here; isCanceled separates it so the callback gets
                // cancel rather than fail.
                saveFailedLog(call);
                handleException(e);
                if (call.isCanceled()) {
                    if (callback != null) {
                        deliver.deliverCancel(callback);
                    }
                } else {
                    if (callback != null) {
                        deliver.deliverFail(callback, e);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Parsing runs on the OkHttp thread; any parse exception, including a bad JSON
                // body or a callback type that cannot be read, ends up in deliverFail below.
                try {
                    if (response.isSuccessful()) {
                        saveLog(call, response);
                        if (callback != null) {
                            T result = parseContent(response, callback);
                            if (result instanceof InputStream) {
                                // The callback reads and closes the stream, so it stays open here.
                                response = null;
                            }
                            // Complete follows only a success; the failure and cancel paths end
                            // with fail or cancel alone.
                            deliver.deliverSuccess(callback, result);
                            deliver.deliverComplete(callback);
                        }
                    } else {
                        saveFailedLog(call);
                        if (callback != null) {
                            deliver.deliverFail(callback, new NetWorkException(response.code()
                                    , response.message()));
                        }
                    }
                } catch (Exception e) {
                    saveFailedLog(call);
                    handleException(e);
                    if (callback != null) {
                        deliver.deliverFail(callback, e);
                    }
                } catch (Throwable e) {
                    saveFailedLog(call);
                    e.printStackTrace();
                } finally {
                    // Closing the response releases its connection; it is skipped only when the
                    // body was handed over as a stream.
                    if (response != null) response.close();
                }
            }
        });
    }

    @Override
    public <T> void execute(CommonDispatcher dispatcher, final NetWorkCallback<T> callback) {
        final Call call = getRealCall(dispatcher.request);
        final IDeliver deliver = getDeliver(dispatcher);

        if (callback != null) {
            deliver.deliverStart(callback);
        }
        Response response = null;
        try {
            response = call.execute();
            if (response.isSuccessful()) {
                saveLog(call, response);
                if (callback != null) {
                    T result = parseContent(response, callback);
                    if (result instanceof InputStream) {
                        // The callback reads and closes the stream, so it stays open here.
                        response = null;
                    }
                    deliver.deliverSuccess(callback, result);
                    deliver.deliverComplete(callback);
                }
            } else {
                saveFailedLog(call);
                if (callback != null) {
                    deliver.deliverFail(callback, new NetWorkException(response.code(), response.message()));
                }
            }
        } catch (Exception e) {
            saveFailedLog(call);
            handleException(e);
            if (callback != null) {
                deliver.deliverFail(callback, e);
            }
        } catch (Throwable e) {
            saveFailedLog(call);
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    @Override
    public <T> T execute(CommonDispatcher dispatcher, Class<T> clz) throws Exception {
        Call call = getRealCall(dispatcher.request);
        Response response = null;
        try {
            response = call.execute();
            if (response.isSuccessful()) {
                saveLog(call, response);

                // Also true for Object.class, because InputStream is assignable to Object, so
                // asking for Object returns the raw stream.
                if (clz.isAssignableFrom(InputStream.class)) {
                    InputStream stream = response.body().byteStream();
                    // The caller reads and closes the stream, so it stays open here.
                    response = null;
                    return (T) stream;
                }
                String content = response.body().string();
                if (clz.isAssignableFrom(String.class)) {
                    return (T) content;
                }

                // The body is parsed first as a JSONObject and then mapped onto clz, so it must be
                // a JSON object, not an array or a bare value.
                return JSON.parseObject(JSON.parseObject(content).toJSONString(), clz);
            } else {
                saveFailedLog(call);
            }
        } catch (Exception e) {
            saveFailedLog(call);
            handleException(e);
            throw e;
        } catch (Throwable e) {
            saveFailedLog(call);
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    @Override
    public void downloadFile(DownLoadDispatcher dispatcher, final DownloadFileCallback callback) {
        final Call call = getRealCall(dispatcher.request);
        final IDeliver deliver = getDeliver(dispatcher);
        if (callback != null) {
            deliver.deliverStart(callback);
        }
        try {
            File dir = new File(dispatcher.dir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    throw new NetWorkException("文件夹创建失败，请检查路径和权限");
                }
            }
            // Any leftover temp file is deleted and recreated, so this variant always starts from
            // zero bytes.
            File file = new File(dir, dispatcher.fileName + DOWNLOADING_FILE_SUFFIX);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (Exception e) {
            if (callback != null) {
                deliver.deliverFail(callback, e);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                saveFailedLog(call);
                handleException(e);
                if (call.isCanceled()) {
                    if (callback != null) {
                        deliver.deliverCancel(callback);
                    }
                } else {
                    if (callback != null) {
                        deliver.deliverFail(callback, e);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // Up to 2048 bytes are read and written per loop pass.
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                long lastTime = 0;
                long total = 0;
                long sum = 0;
                try {
                    if (response.isSuccessful()) {
                        saveLog(call, response);
                        int counter = 1;
                        // OkHttp reports -1 for an unknown length; 0 is treated the same way, and
                        // total = -1 switches progress to the counter mode of deliverProgress.
                        if ((total = response.body().contentLength()) <= 0) {
                            total = -1;
                        }

                        File dir = new File(dispatcher.dir);
                        File file = new File(dir, dispatcher.fileName + DOWNLOADING_FILE_SUFFIX);

                        is = response.body().byteStream();
                        lastTime = System.currentTimeMillis();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            // sum is only tracked for progress callbacks; other callbacks get just
                            // start, complete, fail or cancel.
                            if (callback != null && callback instanceof DownloadProgressCallback) {
                                sum += len != -1 ? len : 0;
                                long newTime = deliverProgress(total, sum, lastTime,
                                        counter, deliver, (DownloadProgressCallback) callback);
                                // Example with an unknown length: reports at most once per second
                                // show 1, 2, 3 and so on, and deliverProgress caps the shown value
                                // at 99.
                                if (total == -1 && newTime != lastTime) {
                                    // 总长度未知时，计数只在回调后递增，最多到100
                                    counter = Math.min(counter + 1, 100);
                                }
                                lastTime = newTime;
                            }
                            fos.flush();
                        }

                        // The final name appears only after the whole stream has been read.
                        file.renameTo(new File(dir, dispatcher.fileName));

                        if (callback != null) {
                            if (callback instanceof DownloadProgressCallback) {
                                // A last 100% report is sent after the loop, which can come on top
                                // of any throttled report already sent.
                                deliver.deliverProgress((DownloadProgressCallback) callback, sum, total, 100);
                            }
                            deliver.deliverComplete(callback);
                        }
                    } else {
                        saveFailedLog(call);
                        if (callback != null) {
                            deliver.deliverFail(callback, new NetWorkException(
                                    response.code(), response.message()));
                        }
                    }
                } catch (Exception e) {
                    saveFailedLog(call);
                    handleException(e);
                    if (callback != null) {
                        // Cancelling a call while its body is being read closes the socket, so a
                        // SocketException is reported as cancel, together with how many bytes were
                        // received.
                        if (e instanceof SocketException) {
                            // 下载取消
                            if (callback instanceof DownloadProgressCallback) {
                                handleProgress(sum, total, deliver, (DownloadProgressCallback) callback);
                            }
                            deliver.deliverCancel(callback);
                        } else {
                            deliver.deliverFail(callback, e);
                        }
                    }
                } catch (Throwable e) {
                    saveFailedLog(call);
                    e.printStackTrace();
                } finally {
                    // Closes the file stream, then the body stream, then the response, whether or
                    // not the download succeeded.
                    IOUtils.close(fos);
                    IOUtils.close(is);
                    if (response != null) response.close();
                }
            }
        });
    }

    @Override
    public void downloadFileWithMemory(DownLoadDispatcher dispatcher, final DownloadFileCallback callback) {
        final Call call = getRealCall(dispatcher.request);
        final IDeliver deliver = getDeliver(dispatcher);
        if (callback != null) {
            deliver.deliverStart(callback);
        }

        long breakposition = 0; //断点位置
        try {
            File dir = new File(dispatcher.dir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    throw new NetWorkException("文件夹创建失败，请检查路径和权限");
                }
            }
            File file = new File(dir, dispatcher.fileName + DOWNLOADING_FILE_SUFFIX);
            if (file.exists()) {
                breakposition = file.length();
                if (breakposition > 0)
                    breakposition = breakposition - 1;
            } else {
                // 创建文件
                file.createNewFile();
            }

            // Called inside the try, so any exception while setting up the ranged call is reported
            // through deliverFail.
            realDownload(call, breakposition, callback, deliver, dispatcher);
        } catch (Exception e) {
            saveFailedLog(call);
            if (callback != null) {
                deliver.deliverFail(callback, e);
            }
        } catch (Throwable e) {
            saveFailedLog(call);
            e.printStackTrace();
        }
    }

    /**
     * The passed-in call serves as a request template; a new call with a Range header is built and
     * enqueued, and it keeps the original tag so cancel(tag) finds it.
     */
    private void realDownload(final Call call, final long startIndex, final DownloadFileCallback callback, final IDeliver deliver, final DownLoadDispatcher callBuilder) {
        final long breakposition = startIndex;
        // 构造request对象
        Request request = call.request().newBuilder()
                .header("Range", "bytes=" + startIndex + "-")
                .build();

        // The request is not run through getProxy again; its URL already came from getRealCall.
        final Call realCall = getClient().newCall(request);

        realCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                saveFailedLog(call);
                handleException(e);
                if (call.isCanceled()) {
                    if (callback != null) {
                        deliver.deliverCancel(callback);
                    }
                } else {
                    if (callback != null) {
                        deliver.deliverFail(callback, e);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                RandomAccessFile file = null;
                InputStream inputStream = null;
                long lastTime = 0;
                long sum = breakposition;
                long total = -1;

                try {
                    if (response.isSuccessful()) {
                        saveLog(call, response);
                        // A server that ignores Range answers 200 with the whole body, which is
                        // written from the start; 206 carries the bytes from breakposition on.
                        long offset = response.code() == 206 ? breakposition : 0;
                        sum = offset;
                        File dir = new File(callBuilder.dir);
                        File tempFile = new File(dir, callBuilder.fileName + DOWNLOADING_FILE_SUFFIX);
                        inputStream = response.body().byteStream();

                        // "rwd" mode writes each chunk's content to storage straight away, which
                        // costs speed but keeps the temp length close to what has been received.
                        file = new RandomAccessFile(tempFile, "rwd");
                        int len = 0;
                        // Writing starts at the offset, so bytes already on disk before it are kept
                        // and the rest are overwritten.
                        file.seek(offset);
                        if ((total = response.body().contentLength()) <= 0) {
                            total = -1;
                        } else {
                            // contentLength here counts only the bytes after the offset, so the
                            // offset is added back to get the full size. For example, 4000 bytes
                            // remaining after offset 999 gives total = 4999, which keeps the
                            // percentage relative to the whole file.
                            total = total + offset;
                        }
                        // Same counter scheme as downloadFile, used only while total is unknown.
                        int counter = 1;
                        byte[] buf = new byte[2048];
                        lastTime = System.currentTimeMillis();
                        while ((len = inputStream.read(buf)) != -1) {
                            file.write(buf, 0, len);

                            if (callback != null && callback instanceof DownloadProgressCallback) {
                                sum = sum + (len != -1 ? len : 0);
                                long newTime = deliverProgress(total, sum, lastTime,
                                        counter, deliver, (DownloadProgressCallback) callback);
                                if (total == -1 && newTime != lastTime) {
                                    // 总长度未知时，计数只在回调后递增，最多到100
                                    counter = Math.min(counter + 1, 100);
                                }
                                lastTime = newTime;
                            }
                        }


                        // The rename happens only after the ranged stream has been read to its
                        // end.
                        tempFile.renameTo(new File(dir, callBuilder.fileName));
                        if (callback != null) {
                            if (callback instanceof DownloadProgressCallback) {
                                deliver.deliverProgress((DownloadProgressCallback) callback, sum, total, 100);
                            }
                            deliver.deliverComplete(callback);
                        }
                    } else {
                        saveFailedLog(call);
                        if (callback != null) {
                            deliver.deliverFail(callback, new NetWorkException(
                                    response.code(), response.message()));
                        }
                    }
                } catch (Exception e) {
                    saveFailedLog(call);
                    handleException(e);
                    if (callback != null) {
                        // As in downloadFile, a SocketException counts as cancel; sum here
                        // includes the offset, so the reported progress covers the whole file.
                        if (e instanceof SocketException) {
                            // 下载取消
                            if (callback instanceof DownloadProgressCallback) {
                                handleProgress(sum, total, deliver, (DownloadProgressCallback) callback);
                            }
                            deliver.deliverCancel(callback);
                        } else {
                            deliver.deliverFail(callback, e);
                        }
                    }
                } catch (Throwable e) {
                    saveFailedLog(call);
                    e.printStackTrace();
                } finally {
                    IOUtils.close(file);
                    IOUtils.close(inputStream);
                    if (response != null) response.close();
                }
            }
        });
    }


    @Override
    public void cancel(Object tag) {
        Dispatcher dispatcher = OkHttpUtil.getInstance().getClient().dispatcher();
        synchronized (dispatcher) {
            for (Call call : dispatcher.queuedCalls()) {
                if (call.request().tag().equals(tag))
                    call.cancel();
            }
            for (Call call : dispatcher.runningCalls()) {
                if (call.request().tag().equals(tag))
                    call.cancel();
            }
        }
    }

    @Override
    public void setCookie(String key, String value) {
        if (TextUtils.isEmpty(key))
            return;
        cookieMap.put(key, value == null ? "" : value);
    }

    /**
     * T is taken from the callback's direct generic superclass, so the callback must be a subclass
     * declaring a concrete class, for example new NetWorkCallback<User>() {}. A generic argument
     * such as List<User> is not a Class, and the cast fails with ClassCastException.
     */
    private <T> T parseContent(Response response, NetWorkCallback<T> callback) throws Exception {
        Type type = callback.getClass().getGenericSuperclass();
        Class<T> clz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        // As in execute, asking for Object or InputStream returns the unread body stream, which
        // the receiver must close.
        if (clz.isAssignableFrom(InputStream.class)) {
            return (T) response.body().byteStream();
        }
        String content = response.body().string();
        if (clz.isAssignableFrom(String.class)) {
            return (T) content;
        }

        return JSON.parseObject(JSON.parseObject(content).toJSONString(), clz);
    }

    /**
     * After a timeout or DNS failure, all idle pooled connections are closed so the next request
     * opens fresh ones instead of reusing possibly stale sockets.
     */
    private void handleException(Exception e) {
        if ((e instanceof SocketTimeoutException)
                || e instanceof UnknownHostException) {
            client.connectionPool().evictAll();
        }
    }

    /**
     * Percent is sum * 100 / total in long arithmetic. Example: 2500 of 5000 bytes gives 50; an
     * unknown or zero total gives 0.
     */
    private void handleProgress(long sum, long total, IDeliver deliver,
                                DownloadProgressCallback callback) {
        deliver.deliverProgress(callback, sum, total, total > 0 ? (int) (sum * 100 / total) : 0);
    }

    /**
     * Builds a JSON-like text line with the state, method, headers, URL and time, and passes it to
     * RequestUtil.saveRequestToLocalFile; values are joined as raw strings.
     */
    public void saveLog(Call call, Response response) {
        String requestState = "Failed";
        if (response.isSuccessful()) {
            requestState = "Success";
        }

        Map<String, String> headersParams = new HashMap<>();
        Headers headers = call.request().headers();
        if (null != headers) {
            int header_size = headers.size();
            if (header_size < 0) {
                Set<String> names = headers.names();
                Iterator<String> iterator = names.iterator();
                String key = null;
                String value = null;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    value = headers.get(key);
                    headersParams.put(key, value);
                }
            }
        }

        // post请求附带表单参数
        String log = null;
        // Method and URL come from response.request(), the final request after any redirects,
        // while the form fields come from the original call's body.
        if (response.request().method().equals("POST")) {
            Map<String, String> bodyParams = new HashMap<>();
            if (call.request().body() instanceof FormBody) {
                for (int i = 0; i < ((FormBody) call.request().body()).size(); i++) {
                    bodyParams.put(((FormBody) call.request().body()).encodedName(i),
                            ((FormBody) call.request().body()).encodedValue(i));
                }
            }
            log = "{\"state\":\"" + requestState + "\",\"method\":\"" +
                    response.request().method() + "\",\"headers\":\"" +
                    headersParams.toString() + "\",\"url\":\"" + response.request().url() + "?" + bodyParams.toString() +
                    "\",\"time\":\"" + System.currentTimeMillis() + "\"}";
        } else {
            log = "{\"state\":\"" + requestState + "\",\"method\":\"" +
                    response.request().method() + "\",\"headers\":\"" +
                    headersParams.toString() + "\",\"url\":\"" + response.request().url() +
                    "\",\"time\":\"" + System.currentTimeMillis() + "\"}";
        }
        RequestUtil.saveRequestToLocalFile(log);
    }

    /**
     * Same log format as saveLog, but built from the call's request alone and always marked
     * Failed, so it also works when no response exists.
     */
    public void saveFailedLog(Call call) {
        Map<String, String> headersParams = new HashMap<>();
        Headers headers = call.request().headers();
        if (null != headers) {
            int header_size = headers.size();
            if (header_size < 0) {
                Set<String> names = headers.names();
                Iterator<String> iterator = names.iterator();
                String key = null;
                String value = null;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    value = headers.get(key);
                    headersParams.put(key, value);
                }
            }
        }

        String log = null;
        if (call.request().method().equals("POST")) {
            Map<String, String> bodyParams = new HashMap<>();
            if (call.request().body() instanceof FormBody) {
                for (int i = 0; i < ((FormBody) call.request().body()).size(); i++) {
                    bodyParams.put(((FormBody) call.request().body()).encodedName(i),
                            ((FormBody) call.request().body()).encodedValue(i));
                }
            }
            log = "{\"state\":\"Failed\",\"method\":\"" +
                    call.request().method() + "\",\"headers\":\"" +
                    headersParams.toString() + "\",\"url\":\"" + call.request().url() + "?"
                    + bodyParams + "\",\"time\":\"" + System.currentTimeMillis() + "\"}";
        } else {
            log = "{\"state\":\"Failed\",\"method\":\"" +
                    call.request().method() + "\",\"headers\":\"" +
                    headersParams.toString() + "\",\"url\":\"" + call.request().url() + "\",\"time\":\"" + System.currentTimeMillis() + "\"}";
        }
        RequestUtil.saveRequestToLocalFile(log);
    }


    /**
     * Throttles progress reports: with an unknown total, at most one per second with the counter
     * as the percent; otherwise at most one per 300 ms with the real percent. The time of the last
     * report is returned and becomes the caller's new lastTime. Example: lastTime 10000 and a
     * chunk at 10250 give no report and return 10000, while a chunk at 10320 reports and returns
     * 10320.
     */
    private long deliverProgress(long total, long sum, long lastTime, int counter,
                                 IDeliver deliver, DownloadProgressCallback callback) {
        long newTime = System.currentTimeMillis();
        if (total == -1) {
            if (newTime - lastTime > 1000) {
                lastTime = newTime;
                // A counter of 100 is shown as 99, so 100 is only reported by the final call after
                // the loop.
                int currProgress = counter == 100 ? 99 : counter;
                deliver.deliverProgress(callback, sum, total, currProgress);
            }
        } else {
            if (newTime - lastTime > 300) {
                lastTime = newTime;
                handleProgress(sum, total, deliver, (DownloadProgressCallback) callback);
            }
        }

        return lastTime;
    }
}
