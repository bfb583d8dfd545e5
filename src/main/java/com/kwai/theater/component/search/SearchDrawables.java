package com.kwai.theater.component.search;

import com.kwai.theater.component.search.R;

/**
 * Drawables of the search pages, by the names their callers use.
 */
public final class SearchDrawables {
    public static final int cover_placeholder = R.drawable.cover_placeholder;
    public static final int his_add_icon = R.drawable.his_add_icon;
    public static final int his_add_icon_new = R.drawable.his_add_icon_new;
    public static final int his_edit_icon = R.drawable.his_edit_icon;
    public static final int his_edit_icon_new = R.drawable.his_edit_icon_new;
    public static final int his_more_icon = R.drawable.his_more_icon;
    public static final int his_more_icon_new = R.drawable.his_more_icon_new;

    private SearchDrawables() {
    }
}
