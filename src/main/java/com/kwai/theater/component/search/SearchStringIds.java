package com.kwai.theater.component.search;

import com.kwai.theater.component.search.R;

/**
 * Strings of the search pages, by the names their callers use.
 */
public final class SearchStringIds {
    public static final int ERROR_TEXT = R.string.error_text;
    public static final int HINT_TEXT = R.string.hint_text;

    private SearchStringIds() {
    }
}
