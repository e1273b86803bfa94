package component.imageload.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.request.target.Target;

import component.imageload.config.CustomConfig;

/**
 * 实现类接口
 *
 */

public interface ImageLoaderImpl {
    /** 初始化*/
    void init(Context appContext, int cacheSizeMb, MemoryCategory category, boolean cacheEnabled);
    /** 清除内存缓存*/
    void clearMemory();

    /** 清除磁盘缓存*/
    void clearDiskCache();
    /** 对target执行 图片加载 操作*/
    void load(CustomConfig config, Target target);
    /**停止所有请求*/
    void pause();

    /** 暂停所有请求*/
    void pauseRequests();

    /** 恢复所有请求*/
    void resumeRequests();

    /** 清除指定view的请求*/
    void clear(View view);
    /** 是否能够通过本地缓存来显示图片*/
    boolean isCached(String url);
    /*** 内存裁剪调用*/
    void trimMemory(int level);
}
