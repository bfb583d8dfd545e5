/*
 * A static helper with a setGuessStyle entry point that takes a guess view and an int style.
 */
package com.kwai.theater.component.search.base.searchGuess.model;

public final class GuessViewStyler {

  public static void setGuessStyle(IGuessView iGuessView, int style) {
  }
}
