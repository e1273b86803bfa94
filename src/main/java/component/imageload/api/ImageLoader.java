/*
 * Static entry point that sets up image loading and forwards cache and request control to one
 * shared loader. The init overloads each fill in one default and pass down to GlobalConfig.init,
 * which stores the context, reads the screen size and sets up Glide. init must run before the
 * other calls, since they reach Glide through the context it stores. Loads start from newBuilder,
 * or from with for a plain Glide RequestManager.
 */
package component.imageload.api;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.RequestManager;

import component.imageload.config.CustomConfig;
import component.imageload.config.GlobalConfig;
import component.imageload.glide.ImageLoaderImpl;

/**
 * 门面类
 *    提供加载的初始化方法
 *    提供图片加载实现类的实例
 */

public class ImageLoader {

    public static Context context;

    /**
     * Default size in megabytes used by init(context); it sizes the Glide disk cache, so 100
     * becomes 104857600 bytes.
     */
    public static int memoryCacheSize = 100;
    /**
     * 初始化，图片加载库
     */
    public static void init(Context context){

        init(context, memoryCacheSize);

    }

    /**
     * 初始化，图片加载库
     * @param cacheSizeMb 缓存大小， Mb为单位
     */
    public static void init(Context context, int cacheSizeMb){

        init(context, cacheSizeMb, MemoryCategory.NORMAL);

    }

    /**
     * 初始化，图片加载库
     *
     * @param cacheSizeMb 缓存大小， Mb为单位
     * @param category    内存缓存的默认策略
     */
    public static void init(Context context, int cacheSizeMb, MemoryCategory category){

        // Passing true makes the loader put its disk cache in the internal cache directory; false
        // puts it in the external one.
        init(context, cacheSizeMb, category, true);
    }

    /**
     * 初始化，图片加载库
     * @param cacheSizeMb 缓存大小， Mb为单位
     * @param category 内存缓存的默认策略
     * @param cacheEnabled 决定使用哪种磁盘缓存
     */
    public static void init(Context context, int cacheSizeMb,
                            MemoryCategory category, boolean cacheEnabled){

        ImageLoader.context = context;

        GlobalConfig.init(context, cacheSizeMb, category, cacheEnabled);
    }

    /**
     * 调用此方法，构建加载参数
     * 以实现链式调用
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /**
     * Each call also replaces GlobalConfig.context with this context's application context.
     */
    public static CustomConfig.CustomConfigBuilder newBuilder(Context context) {

        return new CustomConfig.CustomConfigBuilder(context);
    }

    /**
     * 清理内存缓存
     */
    public static  void clearMemory(){

        getImpl().clearMemory();
    }

    /**
     * 单例， 懒加载
     */
    public static ImageLoaderImpl getImpl(){

        return GlobalConfig.getImpl();
    }

    /**
     * 清理磁盘缓存
     */
    public static void clearDiskCache(){

        getImpl().clearDiskCache();
    }

    /**
     * 暂停加载数据
     */
    public static  void pause2(){

        // Pauses requests recursively, where pauseRequests below pauses only those of the one
        // application-level manager.
        getImpl().pause();
    }

    /**
     * 内存裁剪调用
     */
    public static  void trimMemory2(int level) {

        getImpl().trimMemory(level);
    }

    /**
     * 暂停请求
     */
    public static  void pauseRequests(){

        getImpl().pauseRequests();
    }

    /**
     * 继续请求
     */
    public static  void resume(){

        getImpl().resumeRequests();
    }

    /**
     * 清除目标View的加载请求
     */
    public static  void clear(View view){

        getImpl().clear(view);
    }



}
