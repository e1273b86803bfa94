/*
 * Two static pass-throughs: joinStr calls StringHelper.join and revertStr calls
 * StringHelper.hashString, each returning that result unchanged.
 */
package com.alvobex.payment.utils;

import java.util.List;

import uniform.custom.utils.StringHelper;

public class StringUtil {
    public static String joinStr(List<String> parts, String separator) {
        return StringHelper.join(parts, separator);
    }

    public static String revertStr(String id) {
        return StringHelper.hashString(id);
    }
}
