/*
 * Holds the app id and the SDK type and version, and puts them into JSON under short keys; the
 * getters just return the constructor values.
 */
package com.youzan.mobile.growinganalytics

import org.json.JSONObject

internal data class PlatForm(
    val appId: String,
    val sdkType: String,
    val sdkVersion: String
) {

    internal fun getAppIdValue(): String {
        return appId
    }

    internal fun getSdkTypeValue(): String {
        return sdkType
    }

    internal fun getSdkVersionValue(): String {
        return sdkVersion
    }

    /**
     * Builds a new object on each call, so callers may change the result without touching this
     * instance.
     */
    internal fun toJson(): JSONObject {
        val obj = JSONObject()
        obj.put("st", sdkType)
        obj.put("yai", appId)
        obj.put("sv", sdkVersion)
        return obj
    }
}
