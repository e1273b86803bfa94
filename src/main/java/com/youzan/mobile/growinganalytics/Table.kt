package com.youzan.mobile.growinganalytics

/**
 * The analytics database's tables.
 */
internal enum class Table(val tableName: String) {
    /**
     * tableName is the name used in SQL; EVENTS is stored as "events".
     */
    EVENTS("events")
}
