/*
 * Serves a WebView's resources from disk. openCache must run first to fix the folder. After that,
 * getWebResourceResponse returns a stream from a file named by the MD5 of the URL, downloading it
 * on a miss, or returns null so the WebView loads the URL normally. The per-call mode and the
 * shared strategy can each turn caching off, and the Judger singleton, set up through
 * setCacheMimeConfig, decides by MIME type and extension. A download is renamed into place only
 * after it fully succeeds.
 */
package service.web.cache;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import service.web.cache.judger.Judger;
import service.web.cache.listener.CacheClientListener;
import service.web.cache.utils.MD5Utils;
import service.web.cache.utils.MimeTypeMapUtils;

/**
 * Disk cache for a web page's resources: with caching switched on, a resource whose type the
 * Judger allows is fetched once and then served from a file; everything else is left to the
 * WebView.
 */
public class WebViewCache {
    private final CacheStrategy strategy;
    private final CacheConfig config;
    /**
     * Null until openCache succeeds; while it is null, every request is left to the WebView.
     */
    private File cacheDir;

    public WebViewCache(CacheStrategy strategy, CacheConfig config) {
        this.strategy = strategy;
        this.config = config;
    }

    public void setCacheMimeConfig(Set<String> mimeTypes) {
        Judger.getInstance().configCacheMimeSet(mimeTypes);
    }

    public void openCache(Context context) throws IOException {
        // An empty configured path falls back to the app's internal cache directory.
        String path = TextUtils.isEmpty(config.getCacheFilePath()) ? context.getCacheDir().getPath() : config.getCacheFilePath();
        File dir = new File(path, config.getCacheName());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        cacheDir = dir;
    }

    /**
     * Null when the WebView should load the URL itself.
     */
    public WebResourceResponse getWebResourceResponse(CacheClientListener client, String url, String encoding,
                                                      int cacheMode, boolean enabled) {
        // Any one of these four conditions hands this request back to the WebView.
        if (!enabled || cacheDir == null || cacheMode == CacheStrategy.NO_CACHE
                || strategy.getCacheMode() == CacheStrategy.NO_CACHE) {
            return null;
        }
        String extension = MimeTypeMapUtils.getFileExtensionFromUrl(url);
        String mime = MimeTypeMapUtils.getMimeTypeFromExtension(extension);
        if (!Judger.getInstance().canCache(mime, extension)) {
            return null;
        }
        // The key is the whole URL, so two URLs that differ only in their query get separate
        // files.
        File file = new File(cacheDir, MD5Utils.getMD5(url));
        try {
            if (!file.exists()) {
                download(client, url, file);
            }
            return new WebResourceResponse(mime, encoding, new FileInputStream(file));
        } catch (IOException e) {
            // A failure while downloading or opening the file is not an error for the page: the
            // WebView loads the URL itself.
            return null;
        }
    }

    private void download(CacheClientListener client, String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (!TextUtils.isEmpty(client.getUserAgent())) {
                connection.setRequestProperty("User-Agent", client.getUserAgent());
            }
            Map<String, String> headers = client.getHeader(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Anything but a 200 aborts, so nothing is stored and the caller falls back to the
            // network.
            if (new HttpCache(connection).getStatusCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // Writing to a .part file first means a cut-off download never sits under the final
            // name, which file.exists checks.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot store " + url);
            }
        } finally {
            connection.disconnect();
        }
    }
}
