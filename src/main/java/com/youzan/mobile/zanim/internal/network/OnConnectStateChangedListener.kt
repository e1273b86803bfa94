/*
 * Callback that receives one of the integer state codes below when the connection state changes.
 */
package com.youzan.mobile.zanim.internal.network

interface OnConnectStateChangedListener {

    fun onStateChanged(state: Int)

    companion object {
        const val STATE_DISCONNECTED = 0x0000
        const val STATE_CONNECTED = 0x0001
        const val STATE_ERROR = 0x0002
    }
}
