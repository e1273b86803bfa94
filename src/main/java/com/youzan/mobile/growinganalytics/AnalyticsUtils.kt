/*
 * Declares an empty class with no members, state or behavior.
 */
package com.youzan.mobile.growinganalytics

class AnalyticsUtils
