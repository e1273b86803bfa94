package uniform.custom.utils;

import android.content.Context;

import component.toolkit.utils.FileUtils;
import component.toolkit.utils.sdcard.SDCardUtils;

import java.io.File;

/**
 * Text files of the config package, on the file helpers of FileUtils.
 */
public class FileUtil extends FileUtils {
    public static String readText(String path) {
        StringBuilder text = readFile(path, "UTF-8");
        // A null from readFile is passed on as null.
        return text == null ? null : text.toString();
    }

    public static String readFileText(File file) {
        return readText(file.getPath());
    }

    public static boolean writeText(String path, String text) {
        return writeFile(path, text, false);
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        // listFiles is null for a plain file, so it is deleted directly. A child that fails to go
        // is skipped, and then the folder's own delete fails.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static String getRootPath(Context context) {
        return SDCardUtils.getRootDirPath(context);
    }

    /**
     * The config files are kept as the package delivers them; their text is handed on unchanged.
     */
    public static String decodeText(String text) {
        return text;
    }
}
