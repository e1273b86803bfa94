/*
 * Produces the MD5 digest of a string as hex text, upper-case by default.
 */
package service.web.cache.utils;

import java.security.MessageDigest;

public class MD5Utils {

    public static String bytesToHex(byte[] bytes, boolean isUpperCase) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                // Byte values are signed, so -1 becomes 255 here and is written "ff".
                digital += 256;
            }
            if (digital < 16) {
                // Pads one-digit values so that every byte gives two characters, e.g. 10 gives
                // "0a" rather than "a"; a 16-byte digest gives 32 characters.
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        if (isUpperCase)
            return md5str.toString().toUpperCase();
        else
            return md5str.toString().toLowerCase();
    }

    public static String getMD5(String key) {
        return getMD5(key, true);
    }

    /**
     * MD5计算
     */
    public static String getMD5(String key, boolean isUpperCase) {
        // Stays empty if hashing throws.
        String ret = "";
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] digest = mDigest.digest(key.getBytes());
            ret = bytesToHex(digest, isUpperCase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
