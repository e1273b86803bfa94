/*
 * Process-wide static state shared by the builder and the loader: the context, an optional base
 * URL, cache defaults, the screen size and the single loader instance. init fills these and then
 * sets up the loader. The size-limit methods read the context and the screen size, so they need
 * init to run first.
 */
package component.imageload.config;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.bumptech.glide.MemoryCategory;

/**
 * 全局配置类
 */

public class GlobalConfig {

    public static Context context;

    public static String baseUrl;

    public static boolean defaultCacheEnabled;
    public static int cacheSizeMb;

    private static component.imageload.glide.ImageLoaderImpl imageLoader;

    private static int screenWidth;
    private static int screenHeight;



    /**
     * Created on the first call and reused afterwards, so every caller gets the same
     * GlideImageLoader.
     */
    public static component.imageload.glide.ImageLoaderImpl getImpl(){
        if (imageLoader == null) {

            imageLoader = new component.imageload.glide.GlideImageLoader();

        }

        return imageLoader;

    }


    /**
     * Width and height are read at init time, so the orientation at call time decides which one is
     * returned. A 1080 by 1920 screen in portrait gives 1920 here and 1080 from
     * getImageHeightLimit.
     */
    public static int getImageWidthLimit(){

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            return screenHeight < screenWidth ? screenHeight:screenWidth;
        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            return screenHeight > screenWidth ? screenHeight:screenWidth;
        }else{
            return screenHeight;
        }
    }


    public static int getImageHeightLimit(){


        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            return screenHeight > screenWidth ? screenHeight:screenWidth;
        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            return screenHeight < screenWidth ? screenHeight:screenWidth;
        }else{
            return screenWidth;
        }
    }

    public static void init(Context context, int cacheSizeMb,
                            MemoryCategory category, boolean cacheEnabled){

        // The builder constructor later replaces this with the application context.
        GlobalConfig.context = context;

        GlobalConfig.cacheSizeMb = cacheSizeMb;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth  = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        component.imageload.config.GlobalConfig.getImpl().init(context, cacheSizeMb, category, cacheEnabled);
    }
}
