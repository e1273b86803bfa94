/*
 * Holds the connection layer's shared constants: timer values, a protocol version, numeric request
 * types, string notice types, message type names, message field keys and status codes. It also
 * maps status codes to readable Chinese error texts. Everything sits in Kotlin objects, so callers
 * read the values directly without creating anything. Only StatusMapper keeps state: its init
 * block fills a SparseArray once, and getMessage then reads from it.
 */
package com.youzan.mobile.zanim.connection

import android.util.SparseArray

object RemoteProtocol {
    /**
     * The three timer values are written as multiples of 1000, giving 5000, 15000 and 10000.
     */
    val TIMER_SLEEP_STAMPS = 5 * 1000

    val TIMER_TASK_TIMEOUT = 15 * 1000

    val IM_SERVICE_TIMEOUT = 10 * 1000

    val IM_VERSION = 8

    val IM_TOKEN = "token"

    val IM_ANDROID = "android"

    val IM_ENDPOINT = "endpoint"

    /**
     * 请求相关
     */
    const val REQ_TYPE_AUTH = 0       //auth认证
    /**
     * Request types are const Ints, so they are inlined where used and can serve as when branches.
     * Each value is distinct, but the range has gaps such as 16, 17 and 24.
     */
    const val REQ_TYPE_BATCH_KICK_CUSTOMER = 1  //将队列中的未接收客户踢出队列
    const val REQ_TYPE_CLEAR_UNREAD = 2 //清空客户的未读消息
    const val REQ_TYPE_CLOSE_SIGNAL = 3 //关闭客户
    const val REQ_TYPE_CUSTOMER = 4 //批量获取未接待的
    const val REQ_TYPE_DELETE_CONVERSATION = 5 //删除会话
    const val REQ_TYPE_FETCH_RECEPTION_LIST = 6 //获取接待列表
    const val REQ_TYPE_GET_CONVERSATIONID = 7//只获取conversationid
    const val REQ_TYPE_GET_CONVERSATION_LIST = 8 //获取会话列表
    const val REQ_TYPE_GET_HISTORY_MESSAGE = 9 //获取跟某个客户的历史消息
    const val REQ_TYPE_GET_HISTORY_RECEIVE_LIST = 10 //获取历史接待客户列表，分页获取
    const val REQ_TYPE_GET_NEXT_RECEIVER = 11//获取下一个接待对象
    const val REQ_TYPE_GET_RECEIVE_CUSTOM_LIST = 12//获取已接待客户列表
    const val REQ_TYPE_GET_RECEPTION = 13 //获取接待对象
    const val REQ_TYPE_GET_UNREAD_NUM = 14 //获取未读消息数量 和未读客户的最后的消息
    const val REQ_TYPE_GET_UNREAD_NUM_AND_LAST_MSGID = 15 //获取轮询，未读消息数量，客户最后一条消息id
    const val REQ_TYPE_HEARTBEAT = 18//心跳
    const val REQ_TYPE_INIT_RECEIVE_WHEN_LOGIN = 19 //登录时初始化接待列表
    const val REQ_TYPE_MESSAGE_MAKEUP = 20//断网重连后消息补齐
    const val REQ_TYPE_OFFLINE = 21 //下线命令
    const val REQ_TYPE_QUIT_RECEIVE = 22 //退出接待
    const val REQ_TYPE_RECEIVER_MSG = 23 //接待客户的历史消息
    const val REQ_TYPE_RECEIVE_CUSTOM = 25 //特殊接待客户
    const val REQ_TYPE_RECEPTION_STATUS = 28 //获取接待身份,列表接待还是强制接待
    const val REQ_TYPE_REGISTER_PROCESS = 33 //注册接入
    const val REQ_TYPE_WEB_CONNECT = 34 //webConnect
    const val REQ_TYPE_SET_WEB_OFFLINE = 35 //网站下线
    const val REQ_TYPE_SEND_MESSAGE = 41 //发消息
    /**
     * INVITE_ADMIN lacks the REQ_TYPE_ prefix but shares the same numeric space as the other
     * request types.
     */
    const val INVITE_ADMIN = 44
    const val REQ_TYPE_SET_MAX_RECEIVE_COUNT = 47 //设置最大接待数量
    const val REQ_TYPE_SET_ONLINE_STATUS = 48//设置在线状态
    const val REQ_TYPE_TRANSFER_CUSTOMER = 59//转接客户
    /**
     * REQ_TYPE_TIMEOUT is listed last even though its value, 49, lies between 48 and 59.
     */
    const val REQ_TYPE_TIMEOUT = 49

    /** 订阅的服务提示相关:以字符串区分*/
    @JvmStatic
    val NOTICE_TYPE_ADMIN_LEAVE = "quitReception"
    @JvmStatic
    val NOTICE_TYPE_ADMIN_INVITE = "entertain"
    @JvmStatic
    val NOTICE_TYPE_ONLINE_STATUS_CHANGED = "onlineStatusChanged"
    @JvmStatic
    val NOTICE_TYPE_CLEAR_UNREAD = "cleanUnread"
    @JvmStatic
    val NOTICE_TYPE_MAX_RECEIVED_CHANGED = "maxReceiveChanged"
    @JvmStatic
    val NOTICE_TYPE_TRANSFER_CUSTOMER = "transfer"
    @JvmStatic
    val NOTICE_TYPE_ADD_WAITING = "waitingAdded"
    @JvmStatic
    val NOTICE_TYPE_REDUCE_WAITING = "waitingReduced"

    object MsgType {
        val text = "text"
        val image = "image"
        val voice = "voice"
    }

    /**
     * Keys are snake_case field names, so msgId reads and writes the "msg_id" entry.
     */
    object Param {
        val msgId = "msg_id"
        val senderId = "sender_id"
        val source = "source"
        val msgReqId = "msg_req_id"
        val conversationId = "conversation_id"
        val senderNickname = "sender_nickname"
        val senderAvatar = "sender_avatar"
        val content = "content"
        val createTime = "create_time"
        val msgType = "msg_type"
        val operateTime = "operate_time"
        val isSelf = "is_self"
    }

    /**
     * Codes 0 to 4 sit next to a block numbered from 2001 and two negative values for the
     * cancelled and pending states.
     */
    object StatusCode {
        val successCode = 0
        val requestFailedCode = 1
        val paramErrorCode = 2
        val requestTimeoutCode = 3
        val userStateLostCode = 4
        val networkClosedCode = 2001
        val localRequestTimeoutCode = 2002
        val localParamErrorCode = 2003
        val jsonErrorCode = 2004
        val networkTimeoutCode = 2005
        val socketDisconnectedCode = 2006
        val ioErrorCode = 2101

        val fileEmptyCode = 2102
        val socketConnectFailedCode = 2901

        val cancelledCode = -1
        val pendingCode = -2
        /**
         * socketReadyCode shares the value 1 with requestFailedCode, so getMessage(1) returns the
         * request-failed text.
         */
        val socketReadyCode = 1
        val codeEight = 8
    }

    object StatusMapper {
        /**
         * SparseArray keys on a plain Int, so lookups do not box the code.
         */
        private val messages = SparseArray<String>()

        /**
         * Runs once, on first access to StatusMapper, so the table is full before any getMessage
         * call.
         */
        init {
            messages.put(StatusCode.requestFailedCode, "请求失败！")
            messages.put(StatusCode.paramErrorCode, "入参错误！")
            messages.put(StatusCode.requestTimeoutCode, "请求超时！")
            messages.put(StatusCode.userStateLostCode, "用户状态丢失！")
            messages.put(StatusCode.networkClosedCode, "网络断开！")
            messages.put(StatusCode.localRequestTimeoutCode, "本地请求超时！")
            messages.put(StatusCode.localParamErrorCode, "本地入参错误！")
            messages.put(StatusCode.jsonErrorCode, "JSON解析错误！")
            messages.put(StatusCode.networkTimeoutCode, "返回数据为空！")
            messages.put(StatusCode.ioErrorCode, "读写IO异常！")
            messages.put(StatusCode.socketConnectFailedCode, "Socket连接失败！")
            messages.put(StatusCode.socketDisconnectedCode, "Socket连接被断开!")
            messages.put(StatusCode.fileEmptyCode, "文件上传时，文件为空!")
        }

        /**
         * getMessage returns null for any code left out of the table, such as successCode 0,
         * cancelledCode -1, pendingCode -2 and codeEight 8. getMessage(2001) returns the
         * network-disconnected text.
         */
        fun getMessage(code: Int): String? {
            return messages[code]
        }
    }

}
