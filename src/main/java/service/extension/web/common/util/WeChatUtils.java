package service.extension.web.common.util;

import android.content.Context;

import service.extension.web.youzan.base.WebViewUtils;

public class WeChatUtils {
    public static boolean isWeChatInstalled(Context context) {
        return WebViewUtils.isWeixinAvilible(context);
    }
}
