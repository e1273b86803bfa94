package com.youzan.mobile.zanim.internal.network

/**
 * Handed every line the channel reads.
 */
interface Parser {

    /**
     * Takes one line at a time; in Kotlin the line is non-null by type.
     */
    fun parse(line: String)
}
