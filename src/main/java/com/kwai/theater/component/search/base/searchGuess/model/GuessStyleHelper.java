/*
 * Final class with one static method that takes a guess view and a @ModuleStyle int style.
 */
package com.kwai.theater.component.search.base.searchGuess.model;

public final class GuessStyleHelper {

    public static void applyGuessStyle(IGuessView view, @ModuleStyle int style) {
    }
}
