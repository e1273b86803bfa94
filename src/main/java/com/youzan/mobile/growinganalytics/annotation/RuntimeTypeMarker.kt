/*
 * Declares a class-only annotation kept at runtime, so reflection can detect marked classes.
 */
package com.youzan.mobile.growinganalytics.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RuntimeTypeMarker
