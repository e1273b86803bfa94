/*
 * Shared singleton holding two mutable nullable keys, each null until a caller assigns it.
 */
package com.youzan.mobile.zanim.state

object SessionState {
  var primaryKey: String? = null
  var secondaryKey: String? = null
}
