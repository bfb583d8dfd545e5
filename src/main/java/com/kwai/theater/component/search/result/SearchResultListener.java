/*
 * Declares hooks for result visibility, keyword changes and clearing a search.
 */
package com.kwai.theater.component.search.result;

public interface SearchResultListener {

    boolean canShowResult();

    void onKeywordChanged(String keyword);

    void onClearSearch();
}
