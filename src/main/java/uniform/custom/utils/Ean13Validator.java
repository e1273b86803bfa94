/*
 * Checks a 13-character EAN-13 code: digits at even indexes weigh 1 and odd ones 3, and the last
 * digit must bring the weighted sum to a multiple of 10.
 */
package uniform.custom.utils;

public class Ean13Validator {
    public static boolean isValidEan13(String ean) {
        if (ean == null || ean.length() != 13) return false;
        int evenSum = 0, oddSum = 0;
        for (int i = 0; i < 12; i += 2) {
            evenSum += ean.charAt(i) - '0';             // 偶位
            oddSum += ean.charAt(i + 1) - '0'; }        // 奇位

        int total = evenSum + oddSum * 3;
        int checkDigit = (10 - (total % 10)) % 10;
        return (ean.charAt(12) - '0') == checkDigit;
    }

}
