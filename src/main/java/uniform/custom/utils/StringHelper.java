package uniform.custom.utils;

import java.util.List;

public class StringHelper {
    /**
     * The parts in order with the separator between them.
     */
    public static String join(List<String> parts, String separator) {
        // An empty list gives "", one part gives no separator, and a null part appends "null".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts.get(i));
        }
        return builder.toString();
    }

    /**
     * The device id as the uid parameter carries it: reversed.
     */
    public static String hashString(String id) {
        // "abc" becomes "cba"; reversing again gives the id back.
        return new StringBuilder(id).reverse().toString();
    }
}
