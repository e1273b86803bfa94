/*
 * Stand-in for the YouZan SDK's page preloader: it notes the pages asked for and the cache
 * strategy; the store pages themselves cannot be fetched here.
 */
package com.youzan.androidsdkx5;

import android.content.Context;

import com.youzan.spiderman.html.HtmlCacheStrategy;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class YouzanPreloader {
    private static final Set<String> preloaded = new CopyOnWriteArraySet<>();
    private static HtmlCacheStrategy strategy;

    public static void preloadHtml(Context context, String url) {
        preloaded.add(url);
    }

    public static void setHtmlCacheStrategy(HtmlCacheStrategy htmlCacheStrategy) {
        strategy = htmlCacheStrategy;
    }

}
