/*
 * Maintains one TCP connection: connect opens a socket with a five-second timeout, wraps it in
 * buffered Okio sink and source, and hands the source to a StreamWorker run on a single background
 * thread. That worker feeds each received line to the registered parsers, while write sends bytes
 * through the sink on the caller's thread. Connection changes and failures go to one listener, and
 * a stream failure reaches it through streamClosed. close acts only after a successful connect,
 * quitting the worker before closing the sink and socket.
 */
package com.youzan.mobile.zanim.internal.network

import android.net.TrafficStats
import android.os.Build
import android.util.Log
import okio.BufferedSink
import okio.BufferedSource
import okio.Okio
import java.io.Closeable
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class Channel : Closeable, StreamWorker.StreamListener {

    companion object {
        val TAG = Channel::class.java.simpleName
    }

    private lateinit var rawSocket: Socket

    private var sink: BufferedSink? = null

    private var source: BufferedSource? = null

    private var listener: OnConnectStateChangedListener? = null

    private lateinit var stream: StreamWorker

    var isConnected: Boolean = false
        private set

    private val workers = Executors.newSingleThreadExecutor()

    /**
     * Copy-on-write so addParser and removeParser can run while the worker thread iterates this
     * same list.
     */
    private val parsers: MutableList<Parser> = CopyOnWriteArrayList()

    override fun close() {
        if (!isConnected) {
            return
        }
        isConnected = false
        // quit marks the worker as quitting before closing the source, so the resulting read
        // failure is not reported as an error.
        stream.quit()
        IoUtils.closeQuietly(sink)
        IoUtils.closeQuietly(rawSocket)
    }

    fun write(data: ByteArray) {
        if (!isConnected) {
            return
        }

        try {
            sink?.write(data)
            sink?.flush()

        } catch (e: IOException) {
            Log.e(TAG, "IOException", e)
            // A failed write only reports STATE_ERROR; isConnected stays true, so the caller
            // decides whether to close.
            listener?.onStateChanged(OnConnectStateChangedListener.STATE_ERROR)
        }

    }

    fun removeParser(parser: Parser) {
        parsers.remove(parser)
    }

    fun setOnConnectionStateChangedListener(listener: OnConnectStateChangedListener) {
        this.listener = listener
    }

    @Throws(IOException::class)
    fun connect(address: String, port: Int) {
        if (isConnected) {
            return
        }
        try {
            rawSocket = Socket()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TrafficStats.tagSocket(rawSocket)
            }
            rawSocket.connect(InetSocketAddress(address, port), 5000)
            sink = Okio.buffer(Okio.sink(rawSocket))
            source = Okio.buffer(Okio.source(rawSocket))
            // Set only after both buffers exist, so write never sees a connected channel without a
            // sink.
            isConnected = true
            Log.d(TAG, "Connect Success")
            listener?.onStateChanged(OnConnectStateChangedListener.STATE_CONNECTED)
            stream = StreamWorker(source!!, parsers, this)
            workers.submit(stream)

        } catch (e: IOException) {
            Log.e(TAG, "Connect Occured IOException", e)
            IoUtils.closeQuietly(sink)
            IoUtils.closeQuietly(source)
            listener?.onStateChanged(OnConnectStateChangedListener.STATE_ERROR)
        } catch (e: SecurityException) {
            Log.e(TAG, "Connect Occured SecurityException", e)
            IoUtils.closeQuietly(sink)
            IoUtils.closeQuietly(source)
            listener?.onStateChanged(OnConnectStateChangedListener.STATE_ERROR)
        } finally {
            if (rawSocket != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TrafficStats.untagSocket(rawSocket)
            }
        }

    }

    override fun streamClosed(e: IOException) {
        Log.e(TAG, "IOException", e)
        listener?.onStateChanged(OnConnectStateChangedListener.STATE_ERROR)
    }

    fun addParser(parser: Parser) {
        parsers.add(parser)
    }
}
