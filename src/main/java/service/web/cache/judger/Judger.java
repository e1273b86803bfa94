/*
 * Decides from a MIME type and a file extension whether a web resource may be cached and whether
 * its text encoding should be read. One shared instance, created lazily by the holder class, keeps
 * a set of cacheable MIME types that configCacheMimeSet fills and both cache checks read; until
 * that set is filled, canCache answers false.
 */
package service.web.cache.judger;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 判断器·
 */
public class Judger {

    private Set<String> cacheMimeSet;
    private static final String CACHE_ENABLE = "cache_enable";
    public static Judger getInstance(){
        return UrlJudgerHolder.instance;
    }
    /**
     * 根据mime判断是否可以缓存
     * @param mime
     * @param extension
     * @return
     */
    public boolean canCache(String mime,String extension){
        if(TextUtils.isEmpty(extension)){
            return false;
        }
        // This is a substring test, so any extension text that contains cache_enable passes this
        // step.
        if(!extension.contains(CACHE_ENABLE)){
            return false;
        }
        if(cacheMimeSet==null || cacheMimeSet.size()==0){
            return false;
        }
        // The MIME is matched exactly as given; unlike canRamCache, it is not lower-cased or
        // trimmed, so "Text/HTML " fails here.
        return cacheMimeSet.contains(mime);
    }

    /**
     * 根据MIME判断是否可以缓存内存
     * @param mime
     * @return
     */
    public boolean canRamCache(String mime){
        if(TextUtils.isEmpty(mime)){
            return false;
        }
        mime = mime.toLowerCase().trim();
        return cacheMimeSet.contains(mime);
    }
    /**
     * 配置需要缓存的type类型
     * @param set
     */
    public void configCacheMimeSet(Set<String> set){

        if(cacheMimeSet ==null){
            cacheMimeSet = new HashSet<>();
        }
        // Adds to the entries already held; earlier entries are never removed.
        this.cacheMimeSet.addAll(set);
    }

    /**
     * 根据扩展判断是否需要获取charset
     * @param extension
     * @return
     */
    public boolean isCanGetEncoding(String extension){
        if(TextUtils.isEmpty(extension)){
            return false;
        }
        if(isHtml(extension)){
            return true;
        }
        return extension.toLowerCase().equals("js")||extension.toLowerCase().equals("css");
    }

    /**
     * 根据扩展判断是否是html
     * @param extension
     * @return
     */
    public boolean isHtml(String extension){
        if(TextUtils.isEmpty(extension)){
            return false;
        }
        return extension.toLowerCase().equals("html")||extension.toLowerCase().equals("htm");
    }
    private static class UrlJudgerHolder{
        static final Judger instance = new Judger();
    }

    private Judger(){

    }
}
