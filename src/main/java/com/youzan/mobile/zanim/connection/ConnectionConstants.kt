/*
 * Shared codes and extra keys for connection requests, responses and reported connection states.
 */
package com.youzan.mobile.zanim.connection

object ConnectionConstants {

  internal const val TYPE_REQUEST = 1
  internal const val TYPE_RESPONSE = 2

  const val REQUEST_CHECK_CONNECT = "REQUEST_CHECK_CONNECT"

  const val EXTRA_HOST = "HOST"
  const val EXTRA_PORT = "PORT"
  const val EXTRA_DATA = "DATA"

  const val STATE_CONNECTING = 1
  /**
   * 1 shl 1 equals 2, so the five states take distinct values 1 to 5.
   */
  const val STATE_CONNECTED = 1 shl 1
  const val STATE_DISCONNECTED = 3
  const val STATE_ERROR = 4
  const val STATE_CLOSED = 5

  const val EXTRA_CONNECTION_STATE = "CONNECTION_STATE"
}
