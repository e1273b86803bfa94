/*
 * Converts percent-encoded URLs. decodeUrl replaces each three-byte UTF-8 escape that starts with
 * "%E" by its character, encodeNonAscii turns characters above 255 into uppercase %XX UTF-8
 * escapes, and isUtf8Encoded checks for such an escape. The last two methods wrap URLDecoder and
 * URLEncoder and return "" for null, empty or failing input.
 */
package service.extension.web.support.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlCodec {
    public UrlCodec() {
    }

    /**
     * Expects a 9-character segment "%XX%XX%XX". Each hex pair minus 256 keeps the same low 8
     * bits, so "E4" (228) becomes byte -28; a segment that fails the prefix check is returned
     * unchanged.
     */
    private static final String decodeUtf8Segment(String urlSegment) {
        if (isUtf8Prefix(urlSegment.toLowerCase())) {
            byte[] bytes = new byte[]{
                (byte) (Integer.parseInt(urlSegment.substring(1, 3), 16) - 256),
                (byte) (Integer.parseInt(urlSegment.substring(4, 6), 16) - 256),
                (byte) (Integer.parseInt(urlSegment.substring(7, 9), 16) - 256)
            };

            try {
                urlSegment = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                urlSegment = null;
            }
        }

        return urlSegment;
    }

    public static final String decodeUrl(String url) {
        String restUrl = url;
        String preUrl = "";
        if (restUrl != null && restUrl.length() > 0) {
            int eChIndex = restUrl.toLowerCase().indexOf("%e");
            // With no "%e" there is nothing to decode, so the input is returned as is.
            if (eChIndex == -1) {
                return restUrl;
            }

            while (eChIndex != -1) {
                // For "a%E4%B8%ADb": headUrl is "a", the nine characters decode to one character,
                // restUrl is "b", and since no further "%e" is found the loop ends.
                String headUrl = preUrl + restUrl.substring(0, eChIndex);
                String tempUrl = restUrl.substring(eChIndex, restUrl.length());
                // If fewer than nine characters follow the last "%e", only the text before it is
                // returned and that short tail is dropped.
                if (tempUrl == "" || tempUrl.length() < 9) {
                    return headUrl;
                }

                String decodeUrl = decodeUtf8Segment(tempUrl.substring(0, 9));
                preUrl = headUrl + decodeUrl;
                restUrl = tempUrl.substring(9, tempUrl.length());
                eChIndex = restUrl.toLowerCase().indexOf("%e");
            }
        }

        return preUrl + restUrl;
    }

    public static final String encodeNonAscii(String strValue) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < strValue.length(); ++i) {
            char c = strValue.charAt(i);
            // Characters 0 to 255, spaces and Latin-1 letters included, pass through unescaped.
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b = new byte[0];

                try {
                    b = Character.toString(c).getBytes("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int k = 0; k < b.length; ++k) {
                    int b0 = b[k];
                    if (b0 < 0) {
                        // Java bytes are signed, so -28 plus 256 gives 228, written "E4".
                        b0 += 256;
                    }

                    sb.append("%" + Integer.toHexString(b0).toUpperCase());
                }
            }
        }

        return sb.toString();
    }

    private static final boolean isUtf8Prefix(String url) {
        String urlUtf8 = "";
        if (url.startsWith("%e")) {
            int count;
            // After each '%' the index just past it is appended, then -1 once none remain;
            // "%e4%b8%ad" builds "1", "14", "147", "147-1". A match thus needs a leading "%e" and
            // exactly three '%' at indexes 0, 3 and 6; the hex digits are not checked.
            for (count = 0; count != -1; urlUtf8 = urlUtf8 + count) {
                count = url.indexOf("%", count);
                if (count != -1) {
                    ++count;
                }
            }
        }

        return urlUtf8.equals("147-1");
    }

    public static final boolean isUtf8Encoded(String url) {
        String urlTemp = url.toLowerCase();
        int index = urlTemp.indexOf("%");
        // The nine characters from the first '%' are tested only when more than nine remain from
        // it; otherwise the whole lowercased string is tested.
        return isUtf8Prefix(index != -1 && urlTemp.length() - index > 9 ? urlTemp.substring(index, index + 9) : urlTemp);
    }

    public static String decodeUrlComponent(String url) {
        if (url != null && !url.equals("")) {
            try {
                // URLDecoder turns '+' into a space, and encodeUrlComponent below turns a space
                // into '+'.
                return URLDecoder.decode(new String(url.getBytes(), "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    public static String encodeUrlComponent(String url) {
        if (url != null && !url.equals("")) {
            try {
                return URLEncoder.encode(new String(url.getBytes(), "UTF-8"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }
}
