/*
 * Declares the sharing entry points. The Dialog methods take the panel route, where the user picks
 * friends or moments; the Wechat and WechatCircle methods target one scene directly.
 */
package service.interfaces.zwwl;

import android.app.Activity;

import java.io.File;

/**
 * The share panel and the direct WeChat shares (the strings are passed on to ShareUtil as given).
 */
public interface IShareService {
    /**
     * imagePath is a file path that serves as both the shared image and its thumbnail source.
     */
    void showShareBitmapWechat(Activity activity, String imagePath);

    void showShareBitmapWechatCircle(Activity activity, String imagePath);

    void showShareFileDialog(Activity activity, String title, File file, String description);

    /**
     * Takes the same arguments, in the same order, as showShareWapDialog.
     */
    void showShareMediaWholeWapDialog(Activity activity, String title, String description, String url, String imageUrl, String titleDesc, String detailsDesc, String fromType);

    /**
     * url is the music's page and musicUrl the audio that is played.
     */
    void showShareMusicDialog(Activity activity, String title, String description, String url, String imageUrl, String musicUrl, String str6);

    void showShareVedioDialog(Activity activity, String title, String description, String url, String imageUrl, String str5, String str6);

    void showShareWapDialog(Activity activity, String title, String description, String url, String imageUrl, String titleDesc, String detailsDesc, String fromType);

    void showShareWapWechat(Activity activity, String title, String description, String url, String imageUrl, String str5);

    void showShareWapWechatCircle(Activity activity, String title, String description, String url, String imageUrl, String str5);
}
