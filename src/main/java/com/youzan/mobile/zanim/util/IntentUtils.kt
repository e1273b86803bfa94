package com.youzan.mobile.zanim.util

import android.content.Context
import android.content.Intent

/**
 * This intent if an app can open it, else null.
 */
fun Intent.resolveIntent(context: Context): Intent? = if (resolveActivity(context.packageManager) != null) this else null
