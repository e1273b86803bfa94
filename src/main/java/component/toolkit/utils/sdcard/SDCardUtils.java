/*
 * Static helpers for external storage: deleting or emptying directories, measuring free space,
 * finding the primary, secondary and removable volume paths, and saving a bitmap into the system
 * gallery. Most methods first test the mount state through Environment or isSDCardAvailable and
 * return an empty value when that test fails. Volume discovery reads StorageManager and
 * StorageVolume members through reflection, and any reflection failure gives an empty result
 * instead of an error. saveImage2DCIM chains several of these helpers: a space check, an
 * availability check, a MediaStore insert, and then a hand-off to MediaScannerHelper.
 */
package component.toolkit.utils.sdcard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.permission.PermissionUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 *     desc   : 用于SD卡相关的操作
 * </pre>
 */
public final class SDCardUtils {

    /**
     * Log tag for every LogUtils call here; it is the simple class name.
     */
    private static final String TAG = SDCardUtils.class.getSimpleName();

    /**
     * Throwing here means even a reflective instantiation fails, so the class stays purely static.
     */
    private SDCardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 清除目录
     *
     * @param path 目录
     * @return 路径为空或SD卡不可用时返回false
     */
    public static boolean clearDir(String path) {
        // Returns false only for an empty path or unavailable storage; after this check every path
        // returns true, even if a deletion failed.
        if (TextUtils.isEmpty(path) || !isSDCardAvailable()) {
            return false;
        }
        LogUtils.d(TAG, "deleteDir path:" + path);
        try {
            File root = new File(path);
            // A missing path or a plain file counts as already cleared, so the result is true.
            if (root == null || !root.exists() || !root.isDirectory()) {
                return true;
            }
            File[] files = root.listFiles();
            // Files are deleted directly and subdirectories go to deleteDir, which also removes
            // them; only the root itself is kept, so the directory ends up empty.
            for (File file : files) {
                if (file != null && file.exists()) {
                    if (file.isFile()) {
                        file.delete();
                    }
                    if (file.isDirectory()) {
                        deleteDir(file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception err) {
            LogUtils.d(TAG, err.toString());
        }
        return true;
    }

    /**
     * 删除目录
     *
     * @param path 目录
     * @return 路径为空或SD卡不可用时返回false
     */
    public static boolean deleteDir(String path) {
        // Each recursive call repeats this availability check, once per directory level.
        if (TextUtils.isEmpty(path) || !isSDCardAvailable()) {
            return false;
        }
        LogUtils.d(TAG, "deleteDir path:" + path);
        try {
            File root = new File(path);
            // A missing path or a plain file also makes this test fail, so nothing is deleted and
            // the result is still true.
            if (!root.isDirectory()) {
                return true;
            }
            File[] files = root.listFiles();
            for (File file : files) {
                if (file != null && file.exists()) {
                    if (file.isFile()) {
                        file.delete();
                    }
                    if (file.isDirectory()) {
                        deleteDir(file.getAbsolutePath());
                    }
                }
            }
            // The root is deleted only after its children, because File.delete cannot remove a
            // non-empty directory; the result of delete is ignored.
            root.delete();

        } catch (Exception err) {
            // Exceptions are logged and swallowed, so the caller still gets true.
            LogUtils.d(TAG, err.toString());
        }
        return true;
    }

    /**
     * 获取SD卡可用的存储容量
     */
    public static long getAvailableStorage() {
        // Returns 0 both when storage is unavailable and when StatFs fails, so callers cannot tell
        // those cases from a full card.
        if (!isSDCardAvailable() ){
            return 0;
        }

        long availableBlocks;
        int blockSize;

        try {
            String storageDirectory = Environment.getExternalStorageDirectory().toString();
            StatFs stat = new StatFs(storageDirectory);
            availableBlocks = stat.getAvailableBlocks();
            blockSize = stat.getBlockSize();
        } catch (RuntimeException ex) {
            return 0;
        }

        // The long times int product is computed in long. For example, 1,000,000 blocks of 4096
        // bytes gives 4,096,000,000, which would not fit in an int.
        return availableBlocks * blockSize;
    }

    public static String getExtPath(Context context) {
        String extStoragePath = "";
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumePaths is looked up by reflection on the runtime StorageManager class; if it
            // is absent the method falls through to return an empty string.
            Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
            String[] volumePaths = (String[]) getVolumePaths.invoke(storageManager);
            String internalPath = Environment.getExternalStorageDirectory().getPath();
            if (volumePaths != null) {
                // The loop does not stop at the first match, so the last writable volume other
                // than the primary path is the one returned.
                for (int i = 0; i < volumePaths.length; i++) {
                    if (!volumePaths[i].equals(internalPath)) {
                        File file = new File(volumePaths[i]);
                        if (file.canWrite()) {
                            extStoragePath = volumePaths[i];
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return extStoragePath;
    }

    /**
     * 获得SD卡所有剩余空间
     */
    public static long getFreeStorageSize() {
        // Unlike getAvailableStorage, getFreeBytes counts every free block, including blocks
        // reserved beyond an app's reach, so this value can be larger.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            try {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                return sf.getFreeBytes();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {

        }
        return 0;
    }

    /**
     * 获取根目录
     *
     * @return 根目录路径
     */
    public static String getRootDirPath(Context context) {
        String rootPath = "";
        // The fallbacks run in order: the app's external files dir, then a hand-built
        // Android/data/<package>/files under external storage (created if missing), then the
        // internal files dir.
        if (hasExternalStoragePermission(context)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File externalFilesDir = context.getExternalFilesDir("");
                if (externalFilesDir != null && externalFilesDir.exists()) {
                    rootPath = externalFilesDir.getAbsolutePath();
                } else {
                    File rootDir = new File(Environment.getExternalStorageDirectory(), "Android");
                    File dataDir = new File(rootDir, "data");
                    File filesDir = new File(new File(dataDir, context.getPackageName()), "files");
                    if (!filesDir.exists()) {
                        if (filesDir.mkdirs()) {
                            rootPath = filesDir.getAbsolutePath();
                        }
                    } else {
                        rootPath = filesDir.getAbsolutePath();
                    }
                }
            }
        }
        // Reached when permission is missing, storage is unmounted or mkdirs failed, so an empty
        // string is never returned from here.
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = context.getFilesDir().getAbsolutePath();
        }
        return rootPath;
    }

    /**
     * 获取SD卡路径
     *
     * @return SD卡路径
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 获取sdcard路径以及其状态，用于判断sdcard
     */
    public static List<String> getSDCardPaths(boolean removable) {
        // Uses the application context from App instead of a caller-supplied one.
        List<String> paths = new ArrayList<>();
        StorageManager storageManager = (StorageManager) App.getInstance().app.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);
            // getVolumeList returns an array whose element type is only known at runtime, so
            // java.lang.reflect.Array is used to walk it.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean isRemovableResult = (boolean) isRemovable.invoke(storageVolumeElement);
                // Keeps only volumes whose removable flag equals the argument: true gives
                // removable cards, false gives built-in storage.
                if (removable == isRemovableResult) {
                    paths.add(path);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return paths;
    }

    @SuppressLint("NewApi")
    public static String getSDRootPath() {
        // Defaults to the primary external storage path and widens it only when a second card is
        // found.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (isSecondSDCardAvailable()) {
            // With a second card, the root becomes the parent of primary storage, and the
            // grandparent when storage is emulated. For example, /storage/emulated/0 would become
            // /storage/emulated and then /storage.
            rootPath = Environment.getExternalStorageDirectory().getParent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (Environment.isExternalStorageEmulated()) {
                    File file = new File(rootPath);
                    String parentPath = file.getParent();
                    rootPath = parentPath;
                }
            }
        }
        return rootPath;
    }

    /**
     * @return SDCard的Portion路径，如果第二个SD卡第一个Portion无法读写或者没有，则返回null
     */
    public static String getSecondSDCardPath() {
        // The no-argument hasExternalStoragePermission only checks that storage is mounted; it
        // does not check any permission.
        if (hasExternalStoragePermission()) {
            String sdcard = Environment.getExternalStorageDirectory().getParent();
            if (TextUtils.isEmpty(sdcard)) {
                return null;
            }
            File file = new File(sdcard);
            File[] array = file.listFiles();
            if (array == null) {
                return null;
            }
            // Scans the siblings of the primary storage directory and returns the first one, in
            // listing order, that is a readable directory with a non-zero length and is not the
            // primary path itself.
            for (File f : array) {
                if (f.isDirectory() && f.canRead() && (f.length() > 0)
                        && !f.getAbsolutePath().equals(SDCardUtils.getSDCardPath())) {
                    return f.getAbsolutePath();
                }
            }
        }
        return null;
    }

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission passes if either this process or the current IPC caller
        // holds the write permission.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /***
     * sdcard剩余空间是否足够
     *
     * @param dataSize: 需要存储的数据的大小 单位 byte
     * @return true if there is enough space
     */
    public static boolean isAvailableSpace(long dataSize) {
        File sdcardDir;
        StatFs sf;

        sdcardDir = Environment.getExternalStorageDirectory();
        try {
            sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize(); // Bytes
            long blocks = sf.getAvailableBlocks();
            // The test is strict. With 10 blocks of 4096 bytes, a request for 40960 bytes returns
            // false. Any StatFs failure also gives false.
            if (dataSize < blocks * blockSize) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断sdcard存在并且可用
     *
     * @return true if sdcard is available
     */
    public static boolean isSDCardAvailable() {
        // A mounted state is enough; the write test below runs only when the state is something
        // else.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // 如果手机里有外置或内置的SD卡存在
            return true;
        }
        File sdcardDir;
        boolean sdCardWritable = false;

        try {
            // A millisecond timestamp gives the probe file a unique name, so an existing file is
            // not mistaken for a successful create. The probe is deleted right after the check.
            long mkdir = (new Date()).getTime();
            sdcardDir = Environment.getExternalStorageDirectory();
            // 尝试创建测试文件来判断是否可写
            File test = new File(sdcardDir.getPath(), "" + mkdir + ".test");
            sdCardWritable = test.createNewFile();
            test.delete();

        } catch (Exception e) {
        }
        return sdCardWritable;
    }

    public static boolean isSDCardEnable() {
        // True when reflection reports at least one volume path; it does not check mount state or
        // write access.
        return !getSDCardPaths().isEmpty();
    }

    public static boolean isSdCardCanUse() {
        // Needs both the runtime write permission, through PermissionUtils, and a mounted state.
        return PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断有没有可以使用第二块sd卡
     */
    public static boolean isSecondSDCardAvailable() {
        // The result depends on getSecondSDCardPath, which returns null unless storage is mounted
        // and a suitable sibling directory exists.
        String secondSdCardPath = getSecondSDCardPath();
        if (TextUtils.isEmpty(secondSdCardPath)) {
            return false;
        }

        // 做了权限判断,不需要再做了
        return true;
    }

    /**
     * Save Image to the system gallery
     *
     * @param context
     * @param imageName Image name which you used to save to sdcard
     * @param mbitmap
     */
    public static boolean saveImage2DCIM(Context context, String imageName,
                                         Bitmap mbitmap) throws Exception {
        // Returns false, without throwing, for a missing or recycled bitmap or an empty name; the
        // other failures below throw.
        if (mbitmap == null || mbitmap.isRecycled() || TextUtils.isEmpty(imageName)) {
            return false;
        }

        /** no enough space exception */
        long bmpSize = mbitmap.getHeight() * mbitmap.getRowBytes();
        // Estimates the bitmap size as rows times bytes per row; 1000 rows of 4000 bytes need
        // 4,000,000 bytes. getAvailableStorage returns 0 when storage is unavailable, so a
        // non-empty bitmap throws here before the mount check below.
        long storageSize = SDCardUtils.getAvailableStorage();
        if (storageSize < bmpSize) {
            throw new Exception("No enough memory exception");
        }

        /** Save Image to sdcard */
        if (isSDCardAvailable()) {
            // insertImage writes the bitmap into MediaStore and returns a content URI string; an
            // empty result skips the scan but the method still returns true.
            String url = MediaStore.Images.Media.insertImage(
                    context.getContentResolver(), mbitmap, imageName, " ");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                String path = null;
                try {
                    // Resolves the content URI to a file path through the DATA column, which
                    // MediaScannerHelper then scans as a JPEG.
                    cursor = context.getContentResolver().query(uri, proj,
                            null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                    MediaScannerHelper.MediaScannerModel model = new MediaScannerHelper.MediaScannerModel();
                    model.mFilePath = path;
                    model.mMimeType = "image/jpeg";
                    new MediaScannerHelper(context, model);
                } finally {
                    if (null != cursor) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
                if (null != cursor) {
                    cursor.close();
                }
            }
        } else {
            throw new Exception("SDCard Not Mounted!");
        }
        return true;
    }

    public static boolean hasExternalStoragePermission() {
        // Only compares the storage state with MEDIA_MOUNTED; no permission is checked despite the
        // name.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static List<String> getSDCardPaths() {
        StorageManager storageManager = (StorageManager) App.getInstance().app.getSystemService(Context.STORAGE_SERVICE);
        List<String> paths = new ArrayList<>();
        try {
            Method methodGetPaths = StorageManager.class.getMethod("getVolumePaths");
            methodGetPaths.setAccessible(true);
            // Arrays.asList gives a fixed-size list, so callers cannot add to it; if reflection
            // fails, the empty ArrayList created above is returned.
            paths = Arrays.asList((String[]) methodGetPaths.invoke(storageManager));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return paths;
    }
}
