package com.kwai.theater.component.search;

import com.kwai.theater.component.search.R;

/**
 * Drawables of the search pages, by the names their callers use.
 */
public final class SearchDrawableIds {
    public static final int cover_placeholder = R.drawable.cover_placeholder;
    public static final int rank_bg_default = R.drawable.rank_bg_default;
    public static final int rank_bg_default_dark = R.drawable.rank_bg_default_dark;
    public static final int rank_bg_first = R.drawable.rank_bg_first;
    public static final int rank_bg_first_dark = R.drawable.rank_bg_first_dark;
    public static final int rank_bg_second = R.drawable.rank_bg_second;
    public static final int rank_bg_second_dark = R.drawable.rank_bg_second_dark;
    public static final int rank_bg_third = R.drawable.rank_bg_third;
    public static final int rank_bg_third_dark = R.drawable.rank_bg_third_dark;
    public static final int trending_icon_dark = R.drawable.trending_icon_dark;

    private SearchDrawableIds() {
    }
}
