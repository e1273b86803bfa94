/*
 * Classifies message type strings: true only for the eleven MessageType content types listed,
 * false for any other string.
 */
package com.youzan.mobile.zanim.model

fun messageNeedShow(type: String): Boolean {
  return when (type) {
    // Matching is exact, case-sensitive string equality.
    MessageType.TEXT,
    MessageType.IMAGE,
    MessageType.LOCATION,
    MessageType.VOICE,
    MessageType.CARD,
    MessageType.NEWS,
    MessageType.LINK,
    MessageType.VIDEO,
    MessageType.MUSIC,
    MessageType.MULTICARD,
    MessageType.SCAN -> {
      true
    }
    else -> {
      false
    }
  }
}
