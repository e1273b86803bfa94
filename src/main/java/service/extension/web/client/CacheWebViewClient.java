/*
 * Serves web view requests through a WebViewCache whose MIME types and on/off switch come from the
 * "answers_fe_config" preferences. As the cache's listener it also keeps state the cache asks for:
 * an ordered list of visited URLs, whose last entry is the referer and the source of the origin,
 * headers per URL, and a user agent. clear() empties both collections and nulls them; after that,
 * adding does nothing and the getters return "" or null.
 */
package service.extension.web.client;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import service.web.cache.CacheConfig;
import service.web.cache.CacheStrategy;
import service.web.cache.WebViewCache;
import service.web.cache.listener.CacheClientListener;
import service.web.system.AgentWebViewClient;

public class CacheWebViewClient extends AgentWebViewClient implements CacheClientListener {
    private WebViewCache webViewCache;
    /**
     * Holds visit order with no duplicates; the getters read only the last element, and Vector
     * synchronizes each single call.
     */
    private Vector<String> visitUrls = null;
    private HashMap<String, Map<String, String>> headerMap = null;
    private String userAgent = "";

    public CacheWebViewClient() {
        // The cache is built before the collections; neither step reads what the other sets up.
        initCache();
        initFields();
    }

    private void initFields() {
        headerMap = new HashMap<>();
        visitUrls = new Vector<>();
        userAgent = SPUtils.getInstance("answers_fe_config").getString("user_agent", "");
    }

    public void initCache() {
        webViewCache = new WebViewCache(
            new CacheStrategy(CacheStrategy.CACHE),
            CacheConfig.buildDefaultCacheConfig(App.getInstance().app)
        );
        try {
            Set<String> cacheTypes = new HashSet<>();
            // The preference holds a JSON array of MIME types, e.g. ["text/css","image/png"]
            // yields a set of two; empty entries are skipped and a missing preference gives an
            // empty set.
            String settings = SPUtils.getInstance("answers_fe_config").getString("fe_cache_types", "");
            if (!TextUtils.isEmpty(settings)) {
                JSONArray mimesJson = JSON.parseArray(settings);
                int size = mimesJson.size();
                for (int index = 0; index < size; index++) {
                    String type = "" + mimesJson.get(index);
                    if (!TextUtils.isEmpty(type)) {
                        cacheTypes.add(type);
                    }
                }
            }
            webViewCache.setCacheMimeConfig(cacheTypes);
            // Only an IOException is caught here, and webViewCache is already assigned when it
            // happens.
            webViewCache.openCache(App.getInstance().app);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addHeaderMap(String url, Map<String, String> maps) {
        if (headerMap != null && maps != null) {
            headerMap.put(url, maps);
        }
    }

    @Override
    public void addVisitUrl(String url) {
        if (visitUrls != null) {
            // A URL seen before keeps its old place, so visiting it again does not make it the
            // last element.
            if (!visitUrls.contains(url)) {
                visitUrls.add(url);
            }
        }

    }

    @Override
    public void clear() {
        if (visitUrls != null) {
            visitUrls.clear();
            // With the collections nulled, later add calls do nothing for the rest of this
            // client's life.
            visitUrls = null;
        }
        if (headerMap != null) {
            headerMap.clear();
            headerMap = null;
        }
    }

    @Override
    public void clearLastUrl() {
        if (visitUrls != null && visitUrls.size() > 0) {
            // Dropping the last URL makes the one before it the referer and the origin source.
            visitUrls.remove(visitUrls.size() - 1);
        }
    }

    @Override
    public Map<String, String> getHeader(String url) {
        if (headerMap != null) {
            return headerMap.get(url);
        }
        return null;
    }

    @Override
    public String getOriginUrl() {
        if (visitUrls == null) {
            return "";
        }
        String url = "";
        try {
            url = visitUrls.lastElement();
            URL originUrl = new URL(url);
            int originPort = originUrl.getPort();
            url = originUrl.getProtocol() + "://" + originUrl.getHost() + (originPort != -1 ? ":" + originPort : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public String getRefererUrl() {
        if (visitUrls == null) {
            return "";
        }
        try {
            if (visitUrls.size() > 0) {
                // The referer is the full last URL, path and query included.
                return visitUrls.get(visitUrls.size() - 1);
            }
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The enable flag is read from preferences on every request, so a change applies without
        // rebuilding the client.
        return webViewCache.getWebResourceResponse(
            this,
            url,
            "UTF-8",
            CacheStrategy.CACHE,
            SPUtils.getInstance("answers_fe_config").getBoolean("fe_cache_enable", false)
        );
    }
}
