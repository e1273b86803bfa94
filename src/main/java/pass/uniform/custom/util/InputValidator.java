package pass.uniform.custom.util;

import android.text.TextUtils;
import android.util.Patterns;

import component.toolkit.utils.ToastUtils;

/**
 * Checks of the account forms. A password is 6 to 16 letters and digits, with both kinds.
 */
public class InputValidator {

    /**
     * The lookaheads require at least one letter and one digit, and only ASCII letters and digits
     * may appear. "abc123" passes; "abcdef" and "abc_123" fail.
     */
    private static final String PASSWORD_RULE = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}$";

    public static boolean isPresent(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Null is never long enough.
     */
    public static boolean hasMinLength(String text, int length) {
        return text != null && text.length() >= length;
    }

    public static boolean isValidEmail(String text) {
        return isPresent(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isValidPassword(String text) {
        // Null fails. Nothing is trimmed, so a trailing space breaks the rule.
        return text != null && text.matches(PASSWORD_RULE);
    }

    public static boolean isValidNewPwd(String text) {
        return isValidPassword(text);
    }

    /**
     * An old password may predate the rule, so it only has to be long enough.
     */
    public static boolean isValidOldPwd(String text) {
        return hasMinLength(text, 6);
    }

    /**
     * A null or empty name shows a prompt and returns false.
     */
    public static boolean checkStudentName(String name) {
        if (!isPresent(name)) {
            ToastUtils.t("请输入学生姓名");
            return false;
        }
        return true;
    }
}
