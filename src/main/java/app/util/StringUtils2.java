/*
 * Small string helpers: color parsing with a fallback, blank checks and joining with a delimiter.
 */
package app.util;

import android.graphics.Color;

import java.util.Collection;

public class StringUtils2  {

    public static final int DEFAULT_SIZE = 20;

    /**
     * Returns 1 for null or unparsable input because Color.parseColor throws on unknown formats;
     * callers cannot tell this apart from a real color value of 1.
     */
    public static int parseColor(String colorCodeStr) {
        if (null == colorCodeStr) {
            return 1;
        }
        try {
            return Color.parseColor(colorCodeStr);
        } catch (Throwable e) {
            //无法解析的color code
        }
        return 1;
    }

    public static boolean isBlank(String value) {
        // Whitespace-only strings count as blank, e.g. "  ".
        return null == value || "".equals(value.trim());
    }

    public static <T> String join(Collection<T> data, String delim) {
        if (null != data && !data.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (T item : data) {
                if (null != item) {
                    // Null items are skipped, so [a, null, b] with "," builds "a,b,", and the
                    // trailing delimiter is removed below to give "a,b".
                    sb.append(item.toString()).append(delim);
                }
            }

            // Only the last delimiter occurrence, the trailing one appended above, is removed; if
            // every item is null the builder is empty and "" results.
            int index = sb.lastIndexOf(delim);
            if (-1 != index) {
                sb.delete(index, sb.length());
            }

            return sb.toString();
        } else {
            return "";
        }
    }
}
