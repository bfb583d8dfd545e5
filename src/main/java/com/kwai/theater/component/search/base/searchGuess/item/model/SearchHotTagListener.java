/*
 * Callbacks fired by a hot-tag row. The presenter calls onHotTagShow at most once per item and
 * onHotTagClick on each accepted tap.
 */
package com.kwai.theater.component.search.base.searchGuess.item.model;

import androidx.annotation.NonNull;

public interface SearchHotTagListener {
  void onHotTagClick(@NonNull SearchHotTagItem item);

  void onHotTagShow(@NonNull SearchHotTagItem item);
}
