package com.kwai.theater.utility;

/** Text checks that accept null. */
public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }
}
