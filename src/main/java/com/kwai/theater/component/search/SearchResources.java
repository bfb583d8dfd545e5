package com.kwai.theater.component.search;

import com.kwai.theater.component.search.R;

/**
 * Drawables of the search pages, by the names their callers use.
 */
public final class SearchResources {
    public static final int ICON_DARK = R.drawable.icon_dark;
    public static final int ICON_LIGHT = R.drawable.icon_light;

    private SearchResources() {
    }
}
