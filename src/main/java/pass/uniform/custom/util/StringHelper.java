package pass.uniform.custom.util;

/**
 * The passport's name for the uid helpers of uniform.custom.utils.StringHelper.
 */
public class StringHelper extends uniform.custom.utils.StringHelper {
    /**
     * Returns hashString(id), so the result is a hash of the id rather than the id itself.
     */
    public static String normalizeId(String id) {
        return hashString(id);
    }
}
