/*
 * Wraps a per-request cache mode integer, where NO_CACHE is 0 and CACHE is 1.
 */
package service.web.cache;

/**
 * 描述 请求缓存配置
 */
public class CacheStrategy {

    public static int NO_CACHE = 0;
    public static int CACHE = 1;

    public int cacheMode = CACHE;

    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    /**
     * Keeps the default mode, CACHE.
     */
    public CacheStrategy() {
    }

    public CacheStrategy(int cacheMode) {
        this.cacheMode = cacheMode;
    }
}
