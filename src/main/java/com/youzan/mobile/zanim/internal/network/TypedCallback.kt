/*
 * Result callback carrying a Gson TypeToken that describes the type expected in onResult.
 */
package com.youzan.mobile.zanim.internal.network

import com.google.gson.reflect.TypeToken

abstract class TypedCallback(val type: TypeToken<*>) {

    abstract fun onResult(result: Any)

    abstract fun onError(throwable: Throwable)
}
