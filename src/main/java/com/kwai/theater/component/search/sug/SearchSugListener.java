/*
 * Callbacks for starting a search from a source with a keyword, clearing it, and gating searches.
 */
package com.kwai.theater.component.search.sug;

import com.kwai.theater.component.search.base.SearchSource;

public interface SearchSugListener {
    void onSearch(SearchSource type, String keyword);

    void onSearchCleared();

    boolean canSearch();
}
