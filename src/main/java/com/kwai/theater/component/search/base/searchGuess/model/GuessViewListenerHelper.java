/*
 * A static helper with a withClickListener entry point that takes an IGuessViewListener.
 */
package com.kwai.theater.component.search.base.searchGuess.model;

public final class GuessViewListenerHelper {

  public static void withClickListener(IGuessViewListener listener) {
  }
}
