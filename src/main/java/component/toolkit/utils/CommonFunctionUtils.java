/*
 * Static helpers for screen, layout, click and storage tasks, each working on its own. Navigation
 * bar height and presence come from framework resources and the window's decor view. Bitmaps are
 * written as JPEG under DCIM and then announced to the media scanner. isFastDoubleClick is the
 * only method that keeps state between calls.
 */
package component.toolkit.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommonFunctionUtils {
    /**
     * Time of the last accepted click, shared by every caller, so taps on different views debounce
     * each other.
     */
    private static long lastClickTime;
    private static final String NAVIGATION = "navigationBarBackground";
    /**
     * 获取底部虚拟按键的高度
     *
     * @return 高度，获取不到时返回0
     */
    public static int getNavigationHeight(Context context) {
        int rid = 0;
        if (null == context) {
            return 0;
        }
        Resources rs = null;
        rs = context.getResources();
        // getIdentifier returns 0 for an unknown name, which leaves the height at 0.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && (rs != null)) {
            rid = rs.getDimensionPixelSize(id);
        }
        return rid;
    }

    /**
     * 将一个xml渲染为view对象
     * @param context 上下文
     * @param layoutID 目标布局xml文件ID
     * @return
     */
    public static View inflate(Context context,int layoutID){
        // Ids of 0 or less give null; with no parent, the root's XML layout params are not
        // applied.
        if (layoutID>0){
            return LayoutInflater.from(context).inflate(layoutID,null,false);
        }
        return null;
    }
    /**
     * 多次点击判定
     * @return
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected click does not move lastClickTime, so a burst is timed from its first click:
        // accepted at 1000, 1300 gives true, 1600 gives false (gap 600). A zero or negative gap
        // counts as a new click.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     *
     * @param vlors 被比较的字符串
     * @param listString 以","分割的字符串列表
     * @return 是否存在
     */
    public static boolean isListHaveKey(String vlors, String listString){
        boolean isExist = false;
        if (!TextUtils.isEmpty(listString) && !TextUtils.isEmpty(vlors)){
            // Matching is exact per element and keeps spaces, so "a, b" does not contain "b";
            // empty or null inputs give false.
            String [] arr = listString.split(",");
            if (arr.length > 0){
                for (String s : arr){
                    if (vlors.equals(s)){
                        isExist = true;
                        break;
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * 判断底部虚拟按键是否存在
     * @param activity
     * @return
     */
    public static boolean isNavigationBarExist(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // A direct child whose id resolves to the entry name navigationBarBackground means
                // the bar is shown.
                if (vp.getChildAt(i).getId() != -1 && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 保存方法
     * 注意：需要在子线程中运行
     */
    @WorkerThread
    public static String saveBitmap(Context context, Bitmap mBitmap, String bitName) {
        Log.d(ContentValues.TAG, "Build.BRAND============" + Build.BRAND);
        if (mBitmap == null) {
            return "";
        }
        String fileName = "";
        // Brand names are compared case-sensitively; bitName is appended as given, so any
        // extension must be part of it.
        if (Build.BRAND.equals("xiaomi")) { // 小米手机
            fileName = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/Camera/" + bitName;
        } else if (Build.BRAND.equals("HUAWEI")) { // 华为手机
            fileName = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/Camera/" + bitName;
        } else { // 其他手机
            fileName = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/" + bitName;
        }
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // A false result or I/O error returns "", the same value as a null bitmap.
            boolean saved = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (saved) {
                out.flush();
            }
            out.close();
            if (!saved) {
                return "";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + fileName);
        intent.setData(uri);
        context.sendBroadcast(intent);
        return file.getAbsolutePath();
    }
}
