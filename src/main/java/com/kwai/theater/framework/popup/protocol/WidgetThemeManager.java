/*
 * Process-wide registry mapping string tokens to style resource IDs in the single enum instance;
 * registerTheme stores or overwrites entries that findThemeId reads back.
 */
package com.kwai.theater.framework.popup.protocol;

import androidx.annotation.StyleRes;

import java.util.HashMap;
import java.util.Map;

public enum WidgetThemeManager {

    INSTANCE;

    private final Map<String, Integer> mThemeCache = new HashMap<>();

    public static final int UN_KNOW_TOKEN = -1;

    @StyleRes
    public int findThemeId(String token) {
        Integer resId = mThemeCache.get(token);
        // Unregistered tokens return -1.
        return resId == null ? UN_KNOW_TOKEN : resId;
    }

    public void registerTheme(@StyleRes int resId, String token) {
        mThemeCache.put(token, resId);
    }

}
