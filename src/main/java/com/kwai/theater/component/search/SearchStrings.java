package com.kwai.theater.component.search;

import com.kwai.theater.component.search.R;

/**
 * Strings of the search tag picker (home.widget.TagSelectDialog), by the names it uses: its title
 * and the toast format for the most tags it lets be picked (the search tag filter's).
 */
public final class SearchStrings {
    public static final int tagSelectTitle = R.string.search_tag_select_title;
    public static final int tagSelectMaxCountFormat = R.string.ksad_tube_tag_num_tip;

    private SearchStrings() {
    }
}
