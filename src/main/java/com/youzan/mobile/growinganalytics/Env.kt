/*
 * Holds a snapshot of app, OS, network, device and screen details and turns it into a flat JSON
 * object with short keys.
 */
package com.youzan.mobile.growinganalytics

import org.json.JSONObject

data class Env(val appVersion: String,
               val appChannel: String,
               val os: String,
               val osVersion: String,
               val networkType: String,
               val deviceType: String,
               val screenWidth: Int,
               val screenHeight: Int,
               val ip: String) {

    /**
     * Builds a new JSONObject on each call; the screen sizes go in as numbers and every other
     * field as a string.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("av", appVersion)
        json.put("ac", appChannel)
        json.put("os", os)
        json.put("osv", osVersion)
        json.put("net", networkType)
        json.put("dt", deviceType)
        json.put("sw", screenWidth)
        json.put("sh", screenHeight)
        json.put("ip",ip)
        return json
    }
}
