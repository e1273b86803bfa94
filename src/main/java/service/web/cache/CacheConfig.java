/*
 * Holds the settings for a disk cache: a name, a directory path, a maximum size in bytes, and an
 * encode buffer size that defaults to 500. The static factory builds a default instance from the
 * app's external cache directory.
 */
package service.web.cache;

import android.content.Context;

import java.io.File;

/**
 * 描述 缓存配置   普遍使用配置
 **/

public class CacheConfig {

    //缓存文件名
    private String cacheName;
    //缓存文件路径
    private String cacheFilePath = "";
    //编码缓冲区大小
    private int encodeBufferSize = 500;
    //磁盘缓存大小
    private long diskMaxSize;

    /**
     * The encode buffer size is not set here, so it keeps its default of 500.
     */
    public CacheConfig(String cacheName, String path, long maxDiskSize) {
        this.cacheName = cacheName;
        this.cacheFilePath = path;
        this.diskMaxSize = maxDiskSize;
    }

    public static CacheConfig buildDefaultCacheConfig(Context context) {

        // The path stays empty when the external cache directory is null or the lookup throws.
        String cachePath = "";

        try {
            File file = context.getApplicationContext().getExternalCacheDir();
            if (file != null) {
                cachePath = file.getPath();
            }
        } catch (Exception e) {

        }

        // 50 * 1024 * 1024 = 52,428,800 bytes (50 MiB); this fits in an int before it is widened
        // to long.
        return new CacheConfig("cache_path", cachePath, 50 * 1024 * 1024);
    }





    public String getCacheName() {
        return cacheName;
    }

    public String getCacheFilePath() {
        return cacheFilePath;
    }

    public int getEncodeBufferSize() {
        return encodeBufferSize;
    }

    public long getDiskMaxSize() {
        return diskMaxSize;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setCacheFilePath(String cacheFilePath) {
        this.cacheFilePath = cacheFilePath;
    }

    public void setDiskMaxSize(long diskMaxSize) {
        this.diskMaxSize = diskMaxSize;
    }

    /**
     * Returns this so calls can be chained, unlike the other setters, which return void.
     */
    public CacheConfig setEncodeBufferSize(int encodeBufferSize) {
        this.encodeBufferSize = encodeBufferSize;

        return this;
    }
}
