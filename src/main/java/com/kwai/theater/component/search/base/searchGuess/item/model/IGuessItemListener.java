/*
 * Callbacks a guess row fires when tapped and when it first becomes visible.
 */
package com.kwai.theater.component.search.base.searchGuess.item.model;

import androidx.annotation.NonNull;

public interface IGuessItemListener {

  void onItemClick(@NonNull SearchHotTagItem guessData);

  void logItemShow(@NonNull SearchHotTagItem guessData);
}
