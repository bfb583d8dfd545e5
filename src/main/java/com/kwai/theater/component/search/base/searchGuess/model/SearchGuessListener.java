package com.kwai.theater.component.search.base.searchGuess.model;

import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagListener;

/**
 * Adds refresh to the hot tag click and show callbacks.
 */
public interface SearchGuessListener extends SearchHotTagListener {
  void refresh();
}
