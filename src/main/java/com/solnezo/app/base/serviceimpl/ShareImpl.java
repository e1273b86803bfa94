/*
 * Implements the share service by forwarding each show call to the ShareUtil method with the
 * matching name, passing the activity and every argument in the same order. Nothing is checked or
 * changed on the way, so null paths, files or URLs reach ShareUtil as given. The two bitmap
 * methods take an image path, while the web, music and video methods take a title, description,
 * link and image URL plus further strings.
 */
package com.solnezo.app.base.serviceimpl;

import android.app.Activity;

import java.io.File;

import service.interfaces.zwwl.IShareService;
import service.share.ShareUtil;

public class ShareImpl implements IShareService {
    @Override
    public void showShareBitmapWechat(Activity activity, String imagePath) {
        ShareUtil.shareBitmapWechat(activity, imagePath);
    }

    @Override
    public void showShareBitmapWechatCircle(Activity activity, String imagePath) {
        ShareUtil.shareBitmapWechatCircle(activity, imagePath);
    }

    @Override
    public void showShareFileDialog(Activity activity, String title, File file, String description) {
        ShareUtil.shareFileDialog(activity, title, file, description);
    }

    @Override
    public void showShareMediaWholeWapDialog(Activity activity, String title, String description, String url, String imageUrl, String titleDesc, String detailsDesc, String fromType) {
        // Takes the same arguments as showShareWapDialog but calls the whole-page variant,
        // shareMediaWholeWapDialog.
        ShareUtil.shareMediaWholeWapDialog(activity, title, description, url, imageUrl, titleDesc, detailsDesc, fromType);
    }

    @Override
    public void showShareMusicDialog(Activity activity, String title, String description, String url, String imageUrl, String musicUrl, String str6) {
        ShareUtil.shareMusicDialog(activity, title, description, url, imageUrl, musicUrl, str6);
    }

    @Override
    public void showShareVedioDialog(Activity activity, String title, String description, String url, String imageUrl, String str5, String str6) {
        ShareUtil.shareVedioDialog(activity, title, description, url, imageUrl, str5, str6);
    }

    @Override
    public void showShareWapDialog(Activity activity, String title, String description, String url, String imageUrl, String titleDesc, String detailsDesc, String fromType) {
        ShareUtil.shareWapDialog(activity, title, description, url, imageUrl, titleDesc, detailsDesc, fromType);
    }

    @Override
    public void showShareWapWechat(Activity activity, String title, String description, String url, String imageUrl, String str5) {
        // The single-chat and circle variants take the same six arguments and differ only in which
        // ShareUtil method they call.
        ShareUtil.shareWapWechat(activity, title, description, url, imageUrl, str5);
    }

    @Override
    public void showShareWapWechatCircle(Activity activity, String title, String description, String url, String imageUrl, String str5) {
        ShareUtil.shareWapWechatCircle(activity, title, description, url, imageUrl, str5);
    }
}
