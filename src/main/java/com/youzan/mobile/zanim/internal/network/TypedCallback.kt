package com.youzan.mobile.zanim.internal.network

import com.google.gson.v.a_2

/**
 * Carries the expected result type alongside the success and error callbacks.
 */
abstract class TypedCallback(val type: a_2<*>) {

    abstract fun onResult(result: Any)

    abstract fun onError(throwable: Throwable)
}
