/*
 * Names the event table's columns and holds the schema version that the database helper is built
 * with.
 */
package com.youzan.mobile.growinganalytics

object EventColumns {
    val version = 2

    val id = "_id"
    val data = "data"
    val createdAt = "created_at"
    val dataLength = "data_length"

    val isAuto = "is_auto"
    val isDebug = "is_debug"
    val type = "type"
}
