/*
 * Integer codes for idle, busy and offline status, numbered 0 to 2.
 */
package com.youzan.mobile.zanim.status

object StatusCodes {
  const val STATUS_IDLE = 0
  const val STATUS_BUSY = 1
  const val STATUS_OFFLINE = 2
}
