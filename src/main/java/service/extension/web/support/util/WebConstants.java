/*
 * Shared string constants: three payment channel keys and two fixed page addresses, a login page
 * and a gift page.
 */
package service.extension.web.support.util;

/**
 * web 静态常量类
 */

public class WebConstants {
    public static final String ALIPAY = "alipay";
    public static final String TENPAY = "tenpay";
    public static final String WEIXIN = "weixin";

    /*
     * 有赞链接地址
     */
    public static final String PASSPORT_URL = "https://passport.youzan.com/login";
    public static final String GIFT_URL = "https://shop.example/wscvis/knowledge/index?p=giftshow";
}
