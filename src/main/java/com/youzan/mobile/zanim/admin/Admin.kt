/*
 * Holds one admin's profile and online status as read from JSON by Gson, with each snake_case key
 * mapped to a camelCase property through SerializedName.
 */
package com.youzan.mobile.zanim.admin

import com.google.gson.annotations.SerializedName

/**
 * isSelected has no SerializedName, so its JSON key, if any, is its own property name.
 */
data class Admin(
    @SerializedName("admin_id")
    var adminId: String? = null,
    @SerializedName("web_online")
    var webOnline: Boolean = false,
    @SerializedName("role_name")
    var roleName: String? = null,
    @SerializedName("transfer_in_num")
    var transferInNum: Int = 0,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("busy")
    var busy: Boolean = false,
    @SerializedName("mobile_online")
    var mobileOnline: Boolean = false,
    @SerializedName("nick_name")
    var nickName: String = "",
    var isSelected: Boolean = false
)
