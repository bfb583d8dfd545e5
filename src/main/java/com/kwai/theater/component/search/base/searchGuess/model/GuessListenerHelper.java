/*
 * Final class with one static entry point that takes a guess-view listener.
 */
package com.kwai.theater.component.search.base.searchGuess.model;

public final class GuessListenerHelper {

  public static void bindViewListener(IGuessViewListener listener) {
  }

}
