/*
 * Reads UTF-8 lines from the source until end of stream or an I/O error, passing every line to
 * each parser in list order. Either ending is reported to the listener as an IOException unless
 * quit was called first, and the source is then closed.
 */
package com.youzan.mobile.zanim.internal.network

import android.util.Log
import okio.BufferedSource
import java.io.IOException

class StreamWorker(private val source: BufferedSource,
                   private val parsers: List<Parser>,
                   private var listener: StreamListener?) : Runnable {

    /**
     * Volatile because quit runs on a different thread from run, which reads this flag after a
     * failed read.
     */
    @Volatile
    private var quiting = false

    companion object {
        val TAG = StreamWorker::class.java.simpleName
    }

    fun quit() {
        quiting = true
        IoUtils.closeQuietly(source)
    }

    override fun run() {
        try {
            var line = source.readUtf8Line()
            Log.d(TAG, "read = $line")
            while (line != null) {

                parsers.forEach {
                    it.parse(line)
                }

                line = source.readUtf8Line()
                Log.d(TAG, "read = $line")
            }
            reportStreamClosed(IOException("Remote Socket Closed"))
        } catch (e: IOException) {
            Log.e(TAG, "IOException", e)
            reportStreamClosed(e)

        }
        IoUtils.closeQuietly(source)
    }

    private fun reportStreamClosed(e: IOException) {
        if (!quiting) {
            Log.e(TAG, "Stream Closed", e)
            listener?.streamClosed(e)

        }
    }

    interface StreamListener {
        fun streamClosed(e: IOException)
    }
}
