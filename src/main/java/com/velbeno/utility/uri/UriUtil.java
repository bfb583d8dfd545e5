package com.velbeno.utility.uri;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Uri parsing that answers null instead of failing, for URLs that may be absent or malformed.
 */
public final class UriUtil {

    private UriUtil() {
    }

    /**
     * The parsed Uri, or null when the text is null, empty or cannot be parsed.
     */
    @Nullable
    public static Uri parseUriOrNull(@Nullable String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        try {
            return Uri.parse(uriString);
        } catch (Exception e) {
            return null;
        }
    }
}
