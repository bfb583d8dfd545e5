package com.velbeno.utility;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/**
 * Null-safe string helpers used across the app.
 */
public class TextUtils {

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean equals(@Nullable CharSequence a, @Nullable CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }

    public static String emptyIfNull(@Nullable String text) {
        return text == null ? "" : text;
    }

    /** Log fields must never be null: a null becomes "". */
    public static String sanityCheckNull(@Nullable String text) {
        return emptyIfNull(text);
    }

    /** A count in the short form of the device's language (see TextUtilsExt.newValueOf). */
    public static String valueOf(long n) {
        return TextUtilsExt.newValueOf(n);
    }

    public static String toLowerCase(@Nullable String text) {
        return text == null ? "" : text.toLowerCase(Locale.US);
    }

    /** The extension of a path or URI, without the dot, lower case; "" when there is none. */
    public static String getExtension(@Nullable String path) {
        if (isEmpty(path)) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean matchFileType(@Nullable String fileName, String... types) {
        String extension = getExtension(fileName);
        for (String type : types) {
            if (type != null && extension.equalsIgnoreCase(type.startsWith(".") ? type.substring(1) : type)) {
                return true;
            }
        }
        return false;
    }

    public static int codePointsCount(@Nullable CharSequence text) {
        return text == null ? 0 : Character.codePointCount(text, 0, text.length());
    }

    /** At most maxLength code points of the text; "…" marks a cut. */
    public static String limitTextByMaxLength(@Nullable String text, int maxLength) {
        if (text == null) {
            return "";
        }
        if (maxLength < 0 || codePointsCount(text) <= maxLength) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, maxLength)) + "…";
    }

    public static String encodeUrl(@Nullable String url) {
        try {
            return URLEncoder.encode(emptyIfNull(url), "UTF-8");
        } catch (Exception e) {
            return emptyIfNull(url);
        }
    }

    public static String appendUrlParams(@Nullable String url, @Nullable Map<String, String> params) {
        if (isEmpty(url) || params == null || params.isEmpty()) {
            return emptyIfNull(url);
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static String getNonScientificNumber(double value) {
        return removeTrailingZeros(BigDecimal.valueOf(value).toPlainString());
    }

    public static String removeTrailingZeros(@Nullable String number) {
        if (isEmpty(number) || number.indexOf('.') < 0) {
            return emptyIfNull(number);
        }
        String result = number.replaceAll("0+$", "");
        return result.endsWith(".") ? result.substring(0, result.length() - 1) : result;
    }
}
