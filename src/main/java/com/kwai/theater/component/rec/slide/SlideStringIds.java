/*
 * Holds one numeric resource id, written as a literal, as a static constant.
 */
package com.kwai.theater.component.rec.slide;

public final class SlideStringIds {

    public static final int stringId = 2131755048;
}
