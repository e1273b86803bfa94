/*
 * Holds the device id and first-open time, which are fixed when the object is made, and a login id
 * and mobile number that can change and start as empty strings.
 */
package com.youzan.mobile.growinganalytics

import org.json.JSONObject

internal data class UserInfo(
    val deviceId: String,
    val firstOpenTime: Long,
    var loginId: String = "",
    var mobile: String = ""
) {
    internal fun getDeviceIdValue(): String {
        return deviceId
    }

    internal fun getFirstOpenTimeValue(): Long {
        return firstOpenTime
    }

    internal fun getLoginIdValue(): String {
        return loginId
    }

    internal fun getMobileValue(): String {
        return mobile
    }

    /**
     * Reads the current values on each call, so a later change to loginId or mobile shows up only
     * in objects built after it; empty strings are written as they are and not left out.
     */
    internal fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("did", deviceId)
        json.put("ftime", firstOpenTime)
        json.put("li", loginId)
        json.put("m", mobile)
        return json
    }
}
