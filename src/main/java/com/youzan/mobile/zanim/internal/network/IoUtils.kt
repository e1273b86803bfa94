package com.youzan.mobile.zanim.internal.network

import java.io.Closeable
import java.io.IOException

object IoUtils {

    /**
     * Closes what is open; a null or a failure to close is ignored.
     */
    fun closeQuietly(closeable: Closeable?) {
        // Only IOException is ignored; any other exception from close still propagates.
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
