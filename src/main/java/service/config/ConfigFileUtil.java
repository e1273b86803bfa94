/*
 * Keeps one index file at the app root path under config/.config.txt. installPackage copies a
 * version directory's .index text into that file and then deletes the version directory.
 * readConfigText returns the file's text, and ConfigManager uses it to decide which services and
 * md5 values to request.
 */
package service.config;

import component.toolkit.utils.App;

import java.io.File;

import uniform.custom.utils.FileUtil;

public class ConfigFileUtil {
    /**
     * Computed once in the static initializer, so App.getInstance().app must be set before this
     * class is first used.
     */
    private static final String CONFIG_FILE_PATH;

    static {
        String exportPath = FileUtil.getRootPath(App.getInstance().app);
        CONFIG_FILE_PATH = exportPath + File.separator + ConfigManager.CONFIG_DIR_NAME + File.separator + ConfigManager.CONFIG_FILE_EXT;
    }

    public static void installPackage(String curPath, String curVersion) {
        // The package directory is curPath/curVersion, and its .index file is the source of the
        // saved index.
        String newVersionPath = curPath + File.separator + curVersion;
        File packageFiles = new File(newVersionPath);

        //读取索引数据
        String indexPath = newVersionPath + "/.index";
        // The index text is written out before the package directory is deleted, because deleting
        // the directory also removes the .index source.
        String indexTxt = FileUtil.readText(indexPath);
        FileUtil.writeText(CONFIG_FILE_PATH, indexTxt);
        FileUtil.deleteFile(packageFiles);
    }

    /**
     * 读取索引配置信息
     */
    public static String readConfigText() {
        return FileUtil.readText(CONFIG_FILE_PATH);
    }
}
