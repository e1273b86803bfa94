package service.interfaces.zwwl;

import android.app.Activity;

import java.io.File;

/**
 * The share panel and the direct WeChat shares (the strings are passed on to ShareUtil as given).
 */
public interface IShareService {
    void showShareBitmapWechat(Activity activity, String imagePath);

    void showShareBitmapWechatCircle(Activity activity, String imagePath);

    void showShareFileDialog(Activity activity, String str, File file, String str2);

    void showShareMediaWholeWapDialog(Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7);

    void showShareMusicDialog(Activity activity, String str, String str2, String str3, String str4, String str5, String str6);

    void showShareVedioDialog(Activity activity, String str, String str2, String str3, String str4, String str5, String str6);

    void showShareWapDialog(Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7);

    void showShareWapWechat(Activity activity, String str, String str2, String str3, String str4, String str5);

    void showShareWapWechatCircle(Activity activity, String str, String str2, String str3, String str4, String str5);
}
