/*
 * Holds three style resource ids, exposed as constants for shared use.
 */
package com.kwai.theater.component.base;

public final class StyleResIds {
    public static final int styleFirst = R.style.ksad_first_style;

    public static final int styleSecond = R.style.ksad_second_style;

    public static final int styleThird = R.style.ksad_third_style;
}
