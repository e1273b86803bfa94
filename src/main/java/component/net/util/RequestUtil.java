/*
 * Resolves a writable directory for the app and appends text lines to a log file there.
 * getRootDirPath gets the context from the shared StorageInfo registry and prefers app-specific
 * external storage when write permission is granted and media is mounted; otherwise it falls back
 * to the internal files directory. writeFileToSDCard does each write on a new background thread,
 * either overwriting or appending. In append mode it then counts the file's lines and, past
 * MAX_LINES, rewrites the file with only the latest content. getRequestLogFile and
 * saveRequestToLocalFile both use "app_log.txt" under that root.
 */
package component.net.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import component.interfaces.IAppContext;
import component.interfaces.StorageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;

public class RequestUtil {

    /**
     * Checked after each append; once the line count exceeds this, the file is rewritten to hold
     * only the newest content.
     */
    private static final int MAX_LINES = 200;

    /**
     * Only getRequestLogFile touches this, and it reassigns it on each call before returning it.
     */
    private static String folderPath = "";


    /**
     * Recomputed on every call because the root can switch between external and internal storage
     * as permission or media state changes.
     */
    public static String getRequestLogFile() {
        folderPath = getRootDirPath() + File.separator + "app_log.txt";
        return folderPath;
    }

    /**
     * 用户根目录
     *
     * @return 根目录路径，无上下文时为空串
     */
    public static String getRootDirPath() {
        // Without a registered context or its Android Context no directory can be resolved, so
        // callers get an empty string.
        IAppContext iAppContext = StorageInfo.getInstance().getAppContext("appContext");
        if (iAppContext == null) {
            return "";
        }
        Context context = iAppContext.AppContext();
        if (context == null) {
            return "";
        }
        String rootDirPath = "";
        // Order of choice: getExternalFilesDir if it exists, else a hand-built
        // Android/data/<package>/files on external storage (created if missing). If mkdirs fails,
        // or permission or media is missing, rootDirPath stays empty.
        if (hasExternalStoragePermission(context)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File f = context.getExternalFilesDir("");
                if (f != null && f.exists()) {
                    rootDirPath = f.getAbsolutePath();
                } else {
                    File dataDir = new File(Environment.getExternalStorageDirectory(), "Android");
                    dataDir = new File(dataDir, "data");
                    File androidDir = new File(dataDir, context.getPackageName());
                    File androidFile = new File(androidDir, "files");
                    if (!androidFile.exists()) {
                        if (androidFile.mkdirs()) {
                            rootDirPath = androidFile.getAbsolutePath();
                        }
                    } else {
                        rootDirPath = androidFile.getAbsolutePath();
                    }
                }
            }
        }
        // Internal fallback, e.g. when write permission is denied, context.getFilesDir() is used.
        if (TextUtils.isEmpty(rootDirPath)) {
            rootDirPath = context.getFilesDir().getAbsolutePath();
        }
        return rootDirPath;
    }


    /**
     * Reads the whole file to count lines; any read error returns 0, which the caller treats as
     * under the limit, so no truncation happens.
     */
    static int getTotalLines(File file) {
        int i = 0;
        FileReader in = null;
        try {
            in = new FileReader(file);
            LineNumberReader reader = new LineNumberReader(in);
            String s = reader.readLine();
            while (s != null) {
                i++;
                s = reader.readLine();
            }
            reader.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return i;
    }

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission passes if either the calling process or this app holds the
        // permission.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Appends content plus a newline; returns before the write is done because the write runs on a
     * background thread.
     */
    public static void saveRequestToLocalFile(String content) {
        RequestUtil.writeFileToSDCard(content, "app_log.txt", true, true);
    }

    /**
     * 将字符串写入到文本文件中
     */
    public static synchronized void writeFileToSDCard(final String content, final String fileName, final boolean isAppen, final boolean isAutoLine) {
        // Null or empty content is dropped before any thread is started.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The synchronized lock is held only while this thread is created and started, not during
        // the file write itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The root is resolved inside the thread, so the storage and permission checks run
                // off the caller's thread.
                String strFilePath = RequestUtil.getRootDirPath();

                File file = null;
                RandomAccessFile randomAccessFile = null;
                if (!TextUtils.isEmpty(fileName)) {
                    file = new File(strFilePath + File.separator + fileName);
                }
                FileOutputStream fout = null;
                try {
                    // Overwrite mode: FileOutputStream truncates the file first and writes content
                    // with no trailing newline.
                    if (!isAppen) {
                        fout = new FileOutputStream(file);
                        fout.write(content.getBytes());
                        fout.flush();
                    } else {
                        randomAccessFile = new RandomAccessFile(file, "rw");
                        // Seeking to the current length puts the write at the end; "rw" mode
                        // creates the file if it is absent.
                        randomAccessFile.seek(file.length());
                        randomAccessFile.write(content.getBytes());
                        if(isAutoLine) {
                            randomAccessFile.write("\n".getBytes());
                        }
                        //行数超过一定数值之后，清空内容
                        int total = getTotalLines(file);
                        // E.g. 201 lines after this append opens a FileOutputStream that truncates
                        // the file to this content alone; 200 or fewer keeps every line.
                        if (total > MAX_LINES) {
                            // 行数超过200之后，就清空日志，只保留本次内容
                            fout = new FileOutputStream(file);
                            fout.write(content.getBytes());
                            fout.flush();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // After truncation both handles are open at once, so each is closed
                        // separately if it was created.
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                        if (fout != null) {
                            fout.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }
}
