/*
 * Broadcast action strings and extra keys for the message list, naming the send, mark-read and
 * refresh events and the fields sent with them.
 */
package com.youzan.mobile.zanim.msglist

object MessageListConstants {

  /**
   * The send and mark-read actions share one prefix and differ only in their last segment.
   */
  const val ACTION_SEND_MESSAGE =
      "com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.SendMessage"
  const val ACTION_MARK_READ =
      "com.youzan.mobile.zanim.frontend.msglist.list.MessageListFragment.MarkRead"
  const val ACTION_REFRESH_MESSAGE_LIST =
    "com.youzan.mobile.zanim.refreshMessageList"

  const val EXTRA_FRAGMENT_TITLE = "fragment_title"

  const val EXTRA_CONVERSATION_ID = "conversationId"
  const val EXTRA_CONVERSATION_ENTITY = "conversation_entity"
  const val EXTRA_MESSAGE_ENTITY = "message_entity"
  const val EXTRA_CHANNEL = "channel"
  const val EXTRA_UNREAD = "unread"
  const val EXTRA_DELIVERY_STATE = "delivery_state"
  const val EXTRA_CUSTOMER_TYPE = "customer_type"
  const val EXTRA_NOTICE_TYPE = "notice_type"
  const val EXTRA_REFRESH_MSG_LIST = "refresh_msg_list"
}
