package service.web.constants;

/**
 * desc   : WebView面板Bridge交互参数字段
 */
public interface WebPanelConstants {

    //web地址
    String WEB_URL = "url";
    //web标题
    String WEB_TITLE = "title";
    //隐藏原生导航
    String WEB_HIDE_HEADER = "hideheader";
    //登录
    String WEB_LOGIN = "login";
    //刷新
    String WEB_REFRESH = "refresh";
    //导航栏背景色
    String WEB_HEAD_COLOR = "head_color";
    //分享
    String WEB_SHARE = "share";
    //为隐私协议
    String WEB_PRIVACY_AGREEMENT = "is_display_back";
}
