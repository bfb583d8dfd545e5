/*
 * String helpers: a null-or-empty test, a precompiled pattern that matches runs of tab,
 * carriage-return and newline characters, and javaHashCode, which recomputes the standard String
 * hash by hand.
 */
package app.util2;

import java.util.regex.Pattern;

public class StringUtils2 {

    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("([\\t\\r\\n])+");

    public static boolean isNullOrEmpty(final String string) {
        return string == null || string.length() <= 0;
    }
    /**
     * Java 的 String.hashCode 实现.
     *
     * @param string 要进行 hash 的字符串
     * @return hash code*/


    public static int javaHashCode(final String string) {
        int h = 0;
        int len = string.length();
        String determinedString = string;
        if (len > 0) {
            char val[] = determinedString.toCharArray();
            for (int i = 0; i < val.length; i++) {
                // Each step multiplies by 31 and lets the int wrap on overflow, so "ab" gives
                // 31*97+98 = 3105; an empty string returns 0 and a null argument throws at
                // length().
                h = 31 * h + val[i];
            }
        }
        return h;
    }
}
