package com.youzan.mobile.zanim.connection

import android.os.Bundle

/**
 * needAuth defaults to true and args may be null, so a bare request needs only what and reqId.
 */
data class PendingParameter(
    val what: Int,
    val reqId: String,
    val needAuth: Boolean = true,
    val args: Bundle? = null
) {
  // Two parameters are considered the same request when their reqId matches.
  override fun equals(other: Any?): Boolean {
    return (other as? PendingParameter)?.let {
      it.reqId == this.reqId
    } ?: false
  }

  // Hashes what equals compares, so equal parameters share a hash code.
  override fun hashCode(): Int {
    return reqId.hashCode()
  }
}
