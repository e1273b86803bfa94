/*
 * Turns a title, description, link and picture into a WeChat SendMessageToWX request. The Dialog
 * methods first show a panel whose friends or moments button chooses the scene; the Wechat and
 * WechatCircle methods fix the scene themselves. Every route ends in send, which registers the app
 * id and stops with a toast when WeChat is not installed. Otherwise send posts the request at
 * once, or after Glide has loaded the picture as a thumbnail. ShareMessage carries the text and
 * picture, while the IMediaObject decides what kind of content WeChat receives.
 */
package service.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import component.toolkit.utils.ToastUtils;

import java.io.File;

import service.imageload.GlideManager;
import service.share.model.MusicMessage;
import service.share.model.ShareMessage;
import uniform.custom.R;

/**
 * Shares to WeChat: the share panel (friends or moments) or straight to one of them. The web
 * pages hand over title, description, link and picture in that order, then their own extras.
 */
public class ShareUtil {
    /**
     * This is the id WeChat knows this app by; both createWXAPI and registerApp take it. Shares
     * only go through when it matches the app's WeChat registration.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** The thumbnail's side in pixels: its JPEG stays within WXMediaMessage.THUMB_LENGTH_LIMIT. */
    private static final int THUMB_SIZE = 150;

    /**
     * Shares the link as a web page. When imageUrl is non-empty, the picture at that address
     * becomes the thumbnail.
     */
    public static void shareWapDialog(Activity activity, String title, String description, String url, String imageUrl,
                                      String titleDesc, String detailsDesc, String fromType) {
        ShareMessage message = message(title, description, url, imageUrl);
        showPanel(activity, message, webpage(message));
    }

    public static void shareMediaWholeWapDialog(Activity activity, String title, String description, String url, String imageUrl,
                                                String titleDesc, String detailsDesc, String fromType) {
        shareWapDialog(activity, title, description, url, imageUrl, titleDesc, detailsDesc, fromType);
    }

    public static void shareMusicDialog(Activity activity, String title, String description, String url, String imageUrl,
                                        String musicUrl, String str6) {
        // A MusicMessage is passed where a ShareMessage is expected, so the panel and the request
        // use its title, description and url like any other share.
        MusicMessage message = new MusicMessage();
        message.title = title;
        message.description = description;
        message.url = url;
        message.imageUrl = imageUrl;
        message.musicUrl = musicUrl;
        WXMusicObject music = new WXMusicObject();
        // The page link becomes the music object's page url, and musicUrl becomes its data url,
        // the audio that WeChat plays.
        music.musicUrl = message.url;
        music.musicDataUrl = message.musicUrl;
        showPanel(activity, message, music);
    }

    public static void shareVedioDialog(Activity activity, String title, String description, String url, String imageUrl,
                                        String str5, String str6) {
        WXVideoObject video = new WXVideoObject();
        // The link serves as the video's page url, and the same url appears in the panel.
        video.videoUrl = url;
        showPanel(activity, message(title, description, url, imageUrl), video);
    }

    public static void shareFileDialog(Activity activity, String title, File file, String description) {
        // The file's absolute path becomes the message url, so the panel shows the path as the
        // link. imageUrl is null, so no thumbnail is loaded; a null file throws before any panel
        // appears.
        showPanel(activity, message(title, description, file.getAbsolutePath(), null), new WXFileObject(file.getAbsolutePath()));
    }

    public static void shareWapWechat(Activity activity, String title, String description, String url, String imageUrl, String str5) {
        ShareMessage message = message(title, description, url, imageUrl);
        send(activity, message, webpage(message), SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareWapWechatCircle(Activity activity, String title, String description, String url, String imageUrl, String str5) {
        ShareMessage message = message(title, description, url, imageUrl);
        send(activity, message, webpage(message), SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void shareBitmapWechat(Activity activity, String imagePath) {
        // The path serves as both imageUrl and url, so send loads the same file as the thumbnail,
        // and the request has no title or description. An empty path skips the thumbnail but still
        // sends an image object with that path.
        send(activity, message(null, null, imagePath, imagePath), image(imagePath), SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareBitmapWechatCircle(Activity activity, String imagePath) {
        send(activity, message(null, null, imagePath, imagePath), image(imagePath), SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * No field is checked here, so any of them may be null.
     */
    private static ShareMessage message(String title, String description, String url, String imageUrl) {
        ShareMessage message = new ShareMessage();
        message.title = title;
        message.description = description;
        message.url = url;
        message.imageUrl = imageUrl;
        return message;
    }

    private static WXWebpageObject webpage(ShareMessage message) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = message.url;
        return webpage;
    }

    private static WXImageObject image(String imagePath) {
        WXImageObject image = new WXImageObject();
        image.imagePath = imagePath;
        return image;
    }

    /**
     * The panel: the title and link, friends, moments and cancel.
     */
    private static void showPanel(final Activity activity, final ShareMessage message, final WXMediaMessage.IMediaObject media) {
        final Dialog panel = new Dialog(activity, R.style.custom_common_dialog);
        panel.setContentView(R.layout.dialog_share);
        ((TextView) panel.findViewById(R.id.tv_share_title)).setText(message.title);
        ((TextView) panel.findViewById(R.id.tv_share_url)).setText(message.url);
        // One listener serves all three buttons, and each click dismisses the panel first. Cancel
        // matches neither id and stops there; friends and moments send the media object captured
        // when the panel was built.
        View.OnClickListener onTarget = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.dismiss();
                if (v.getId() == R.id.tv_share_wechat) {
                    send(activity, message, media, SendMessageToWX.Req.WXSceneSession);
                } else if (v.getId() == R.id.tv_share_circle) {
                    send(activity, message, media, SendMessageToWX.Req.WXSceneTimeline);
                }
            }
        };
        panel.findViewById(R.id.tv_share_wechat).setOnClickListener(onTarget);
        panel.findViewById(R.id.tv_share_circle).setOnClickListener(onTarget);
        panel.findViewById(R.id.tv_share_cancel).setOnClickListener(onTarget);
        panel.show();
    }

    /**
     * The request WeChat gets: the message of the given kind with its title, description and
     * thumbnail (none when null), for friends or moments.
     */
    private static SendMessageToWX.Req request(ShareMessage message, WXMediaMessage.IMediaObject media, int scene, Bitmap thumb) {
        // The media object decides the content type. Title and description may be null, as they
        // are for image shares.
        WXMediaMessage wxMessage = new WXMediaMessage(media);
        wxMessage.title = message.title;
        wxMessage.description = message.description;
        if (thumb != null) {
            // createScaledBitmap forces exactly 150×150 whatever size Glide delivered, so a
            // 150×100 result, for example, is stretched into a square.
            wxMessage.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The send time in milliseconds tags the request so that WeChat's response can be matched
        // to it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMessage;
        req.scene = scene;
        return req;
    }

    private static void send(Activity activity, final ShareMessage message, final WXMediaMessage.IMediaObject media, final int scene) {
        // A new API object is made for every share. registerApp runs before the install check, so
        // the id is registered even when the share then stops at the toast.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.t("您还未安装微信，无法分享");
            return;
        }
        // With no picture, the request goes out at once on the caller's thread, without a
        // thumbnail.
        if (TextUtils.isEmpty(message.imageUrl)) {
            api.sendReq(request(message, media, scene, null));
            return;
        }
        // The page's picture is the thumbnail; when it cannot be loaded the share goes without one.
        GlideManager.getInstance().loadIntoTarget(activity, message.imageUrl, new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            // This runs later, once Glide delivers the bitmap, which is why api, message, media
            // and scene are final captures. The bitmap is then rescaled inside request.
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                api.sendReq(request(message, media, scene, resource));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                api.sendReq(request(message, media, scene, null));
            }
        });
    }
}
