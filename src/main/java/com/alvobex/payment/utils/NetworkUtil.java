/*
 * Forwards the value and flag unchanged to UrlEncodeHelper.encodeIfNeeded and returns its result.
 */
package com.alvobex.payment.utils;

import uniform.custom.utils.UrlEncodeHelper;

public class NetworkUtil {
    public static String getUrlEncodeString(String value, boolean needEncode) {
        return UrlEncodeHelper.encodeIfNeeded(value, needEncode);
    }
}
