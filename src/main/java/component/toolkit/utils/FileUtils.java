/*
 * Reads, writes and deletes text files by path; every failure comes back as null or false instead
 * of an exception.
 */
package component.toolkit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class FileUtils {
    /**
     * The file's text, or null when it cannot be read.
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        File file = new File(filePath);
        // A missing path or a directory gives null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        // The reader is closed on every way out. Text is read in 4096-char chunks with the given
        // charset, and an unknown charset name also ends in null.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), charsetName)) {
            char[] buf = new char[4096];
            int len;
            while ((len = reader.read(buf)) != -1) {
                content.append(buf, 0, len);
            }
            return content;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes UTF-8 text, creating missing folders; false when it cannot be written.
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // A bare file name has no parent and needs no folder; a folder that cannot be made stops
        // the write.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // With append false, an existing file is emptied first.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            // Null content still creates or empties the file.
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // False for a directory or a missing file, as well as when deletion fails.
        return file.isFile() && file.delete();
    }
}
