package com.youzan.mobile.growinganalytics

import android.content.Context
import android.os.StatFs

/**
 * Free space, in bytes, where the app keeps its data.
 */
internal class StorageInfo(val freeSpace: Long) {

    companion object {
        /**
         * availableBytes counts the space usable by the app on the filesDir volume.
         */
        fun from(ctx: Context) = StorageInfo(StatFs(ctx.filesDir.path).availableBytes)
    }
}
