/*
 * Defines string identifiers for message types; messageNeedShow compares incoming type strings
 * against eleven of them, so the values must match exactly, including case, as in socketPush.
 */
package com.youzan.mobile.zanim.model

object MessageType {

  const val IMAGE = "image"

  const val TEXT = "text"

  const val VIDEO = "video"

  const val VOICE = "voice"

  const val LOCATION = "location"

  /**
   * This and the other types absent from messageNeedShow's list make it return false.
   */
  const val NOTIFICATION = "notification"

  const val CARD = "card"

  const val MULTICARD = "multicard"

  const val NEWS = "news"

  const val LINK = "link"

  const val MUSIC = "music"

  const val SOCKET_PUSH = "socketPush"

  const val NOTICE = "notice"

  const val PERSIST_NOTICE = "persistnotice"

  const val QRCODE = "qrcode"

  const val SCAN = "scan"

  const val EVENT = "event"

  const val GOODS_TO_SEND = "goods_to_send"

  const val ORDER_DETAIL = "order_detail"

  const val PRODUCT_DETAIL = "product_detail"

  const val MINI_PROGRAM = "miniprogrampage"


}
