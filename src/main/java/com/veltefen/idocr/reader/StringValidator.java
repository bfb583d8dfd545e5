/*
 * Regex checks on non-null strings: digits only, ASCII letters and digits only, or host-like text.
 * Host-like text allows CJK characters, letters, digits, '-', '.' and ':', and must contain a '.'
 * or ':'. An empty string fails all three checks.
 */
package com.veltefen.idocr.reader;

import java.util.regex.Pattern;

public class StringValidator {
    public static boolean isDigits(String value) {
        String pattern = "[0-9]+";
        return value.matches(pattern);
    }

    public static boolean isAlphanumeric(String value) {
        String pattern = "[0-9A-Za-z]+";
        return Pattern.compile(pattern).matcher(value).matches();
    }

    public static boolean isHostLike(String value) {
        String pattern = "^(?=.*[.:])[\\u4E00-\\u9FA5a-zA-Z0-9\\-.:]+$";
        return value.matches(pattern);
    }
}
