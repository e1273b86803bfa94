package service.web.cache.listener;

import java.util.Map;

/**
 *
 * WebView 缓存主控制器通过CacheclientListener可以和WebCacheClient进行通信
 */
public interface CacheClientListener {
    /**
     * 设置一个时间段内的主页Url
     */
    void addVisitUrl(String url);

    /**
     * 获得上一个页面的主页Url
     * @return
     */
    String getOriginUrl();

    /**
     * 获得的上一个的Url
     */
    String getRefererUrl();

    /**
     * 清除上一个referer的值，这个应该在shouldIntercept 方法之后
     */
    void clearLastUrl();

    /**
     * 获得userAgent
     * @return
     */
    String getUserAgent();

    /**
     * 设置userAgent
     * @param userAgent
     */
    void setUserAgent(String userAgent);

    /**
     * 保存对于requetHeaders
     * @param url
     * @param headers
     */
    void addHeaderMap(String url, Map<String,String> headers);

    /**
     * 根据Url获取Header
     * @param url
     * @return
     */
    Map<String,String> getHeader(String url);

    void clear();

}
