/*
 * Declares the hooks a suggestion host provides: a search check, a search with its source and
 * text, and dismissal.
 */
package com.kwai.theater.component.search.sug;

import com.kwai.theater.component.search.base.SearchSource;

public interface SearchSugCallback {
    boolean canSearch();

    void onSearch(SearchSource source, String text);

    void onSearchDismiss();
}
