/*
 * Declares two callbacks, one signalling close and one passing a search request.
 */
package com.kwai.theater.component.search.home;

import com.kwai.theater.component.search.base.SearchSource;

public interface SearchHomeCallback {
  void onClose();

  void onSearch(SearchSource source, String searchPageSource, String searchWord);
}
