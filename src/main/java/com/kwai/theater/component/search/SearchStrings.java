package com.kwai.theater.component.search;

import com.kwai.theater.component.search.R;

/**
 * Strings of the search pages, by the names their callers use.
 */
public final class SearchStrings {
    public static final int tagSelectMaxCountFormat = R.string.tag_select_max_count_format;
    public static final int tagSelectTitle = R.string.tag_select_title;

    private SearchStrings() {
    }
}
