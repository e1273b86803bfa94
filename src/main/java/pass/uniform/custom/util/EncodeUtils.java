/*
 * Passes the value and needEncode to UrlEncodeHelper.encodeIfNeeded and returns its result.
 */
package pass.uniform.custom.util;

import uniform.custom.utils.UrlEncodeHelper;

public class EncodeUtils {
    public static String encode(String value, boolean needEncode) {
        return UrlEncodeHelper.encodeIfNeeded(value, needEncode);
    }
}
