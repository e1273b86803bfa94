/*
 * Holds string constants naming the origin of a message, such as automatic replies, hosting or
 * consultation timeout.
 */
package com.youzan.mobile.zanim.model

object MessageSource {

  const val WELCOME_REPLY: String = "welcome_reply"

  const val OFF_WORK_REPLY: String = "off_work_reply"

  const val AUTO_REPLY: String = "auto_reply"

  const val WAITING_REPLY: String = "waiting_reply"

  const val HOSTING: String = "hosting"

  const val CONSULATION_TIMEOUT: String = "consultation_timeout"
}
