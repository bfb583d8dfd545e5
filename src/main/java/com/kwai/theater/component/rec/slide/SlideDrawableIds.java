/*
 * Holds four numeric resource ids, written as literals and named only by letter, as static
 * constants.
 */
package com.kwai.theater.component.rec.slide;

public final class SlideDrawableIds {

    public static final int drawableIdA = 2131231322;

    public static final int drawableIdB = 2131231323;

    public static final int drawableIdC = 2131231421;

    public static final int drawableIdD = 2131231423;
}
