package com.kwai.theater.api.core.util;

import android.content.Context;

/**
 * The system navigation bar's size.
 */
public class NavigationBarUtils {

    /**
     * The navigation bar's height in pixels as the system sets it, or 0 where it has none.
     */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
