/*
 * Keeps strings as Base64 text in named files inside a folder on external storage. Each of
 * readFile, writeFile and deleteFile resolves that folder through getStorageDir, which creates it
 * when missing. When external storage is not mounted, getStorageDir returns null instead.
 * writeFile turns the string into UTF-8 bytes and then into Base64, and readFile undoes both
 * steps.
 */
package com.youzan.mobile.growinganalytics

import android.os.Environment
import android.util.Base64

import java.io.File

import okio.Okio

internal class FileStorage(val backFileDirPath: String) {

    /**
     * Undoes encodeBase64: decodes the Base64 text to bytes and reads those bytes as UTF-8.
     */
    private fun decodeBase64(encoded: String): String {
        val decoded = Base64.decode(encoded, Base64.DEFAULT)
        return String(decoded, Charsets.UTF_8)
    }

    /**
     * Returns ASCII Base64 bytes; the DEFAULT flag wraps long output into lines, which
     * decodeBase64 accepts again.
     */
    private fun encodeBase64(data: String): ByteArray {
        val encoded = data.toByteArray(Charsets.UTF_8)
        return Base64.encode(encoded, Base64.DEFAULT)
    }

    /**
     * get file storage directory
     *
     * @return [File]
     */
    internal fun getStorageDir(): File? {
        // Stays null when external storage is not mounted.
        var file: File? = null
        if (isExternalStorageMounted()) {
            file = File("${Environment.getExternalStorageDirectory().path}/$backFileDirPath")
            if (!file.exists() || !file.isDirectory) {
                file.mkdirs()
            }
        }
        return file
    }

    /**
     * @return [Boolean] whether external storage is mounted
     */
    private fun isExternalStorageMounted() =
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    internal fun writeFile(prefsName: String, data: String) {
        val file = File(getStorageDir(), prefsName)
        // A directory with this name is left as is and not written over.
        if (file.exists() && !file.isFile) {
            return
        }
        // A missing file is created on the first save; existing content is replaced with Base64
        // text.
        Okio.buffer(Okio.sink(file)).use { it.write(encodeBase64(data)) }
    }

    internal fun readFile(prefsName: String): String? {
        val file = File(getStorageDir(), prefsName)

        // A missing file or a directory reads as null, so "never saved" is told apart from saved
        // empty text, which reads as "".
        if (!file.exists() || !file.isFile) {
            return null
        }

        return decodeBase64(Okio.buffer(Okio.source(file)).use { it.readUtf8() })
    }

    /**
     * Returns false when the file was not deleted, for example because it does not exist.
     */
    internal fun deleteFile(prefsName: String) = File(getStorageDir(), prefsName).delete()
}
