/*
 * Events a search home page passes out: closing itself, and opening a result page for a word.
 */
package com.kwai.theater.component.search.home;

import com.kwai.theater.component.search.base.SearchSource;

public interface SearchHomePageListener {
    void closeNewSearchHomePage();

    void openNewSearchResultPage(SearchSource searchSource, String searchPageSource, String searchWord);
}
