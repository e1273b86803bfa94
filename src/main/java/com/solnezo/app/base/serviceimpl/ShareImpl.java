package com.solnezo.app.base.serviceimpl;

import android.app.Activity;

import java.io.File;

import service.interfaces.zwwl.IShareService;
import service.share.ShareUtil;

/**
 * Forwards each share request one to one to the matching ShareUtil method. The arguments are
 * passed through unchanged, in the same order and without checks, so any validation or null
 * handling happens in ShareUtil.
 */
public class ShareImpl implements IShareService {
    @Override
    public void showShareBitmapWechat(Activity activity, String str) {
        ShareUtil.shareBitmapWechat(activity, str);
    }

    @Override
    public void showShareBitmapWechatCircle(Activity activity, String str) {
        ShareUtil.shareBitmapWechatCircle(activity, str);
    }

    @Override
    public void showShareFileDialog(Activity activity, String str, File file, String str2) {
        ShareUtil.shareFileDialog(activity, str, file, str2);
    }

    @Override
    public void showShareMediaWholeWapDialog(Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        ShareUtil.shareMediaWholeWapDialog(activity, str, str2, str3, str4, str5, str6, str7);
    }

    @Override
    public void showShareMusicDialog(Activity activity, String str, String str2, String str3, String str4, String str5, String str6) {
        ShareUtil.shareMusicDialog(activity, str, str2, str3, str4, str5, str6);
    }

    @Override
    public void showShareVedioDialog(Activity activity, String str, String str2, String str3, String str4, String str5, String str6) {
        ShareUtil.shareVedioDialog(activity, str, str2, str3, str4, str5, str6);
    }

    @Override
    public void showShareWapDialog(Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        ShareUtil.shareWapDialog(activity, str, str2, str3, str4, str5, str6, str7);
    }

    @Override
    public void showShareWapWechat(Activity activity, String str, String str2, String str3, String str4, String str5) {
        ShareUtil.shareWapWechat(activity, str, str2, str3, str4, str5);
    }

    @Override
    public void showShareWapWechatCircle(Activity activity, String str, String str2, String str3, String str4, String str5) {
        ShareUtil.shareWapWechatCircle(activity, str, str2, str3, str4, str5);
    }
}
