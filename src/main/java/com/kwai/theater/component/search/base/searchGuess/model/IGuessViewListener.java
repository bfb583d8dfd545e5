/*
 * Adds a callback for the change control to the per-item tap and impression callbacks.
 */
package com.kwai.theater.component.search.base.searchGuess.model;

import com.kwai.theater.component.search.base.searchGuess.item.model.IGuessItemListener;

public interface IGuessViewListener extends IGuessItemListener {
  void onChangeClick();
}
