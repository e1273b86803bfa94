/*
 * Wraps each call in an OkHttp chain with one log line before and one after; the request and
 * response pass through unchanged.
 */
package component.net.interceptor;

import component.toolkit.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Debug builds only: logs each request and the status and time of its response.
 */
public class LoggerInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The time is taken around proceed, so it covers the network and every interceptor after
        // this one.
        long start = System.currentTimeMillis();
        LogUtils.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtils.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.currentTimeMillis() - start) + "ms)");
        // The body is not read here, so the caller still gets it whole.
        return response;
    }
}
