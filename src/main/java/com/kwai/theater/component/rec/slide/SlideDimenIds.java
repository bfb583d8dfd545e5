/*
 * Holds one numeric resource id, written as a literal, as a static constant.
 */
package com.kwai.theater.component.rec.slide;

public final class SlideDimenIds {

    public static final int dimenId = 2131102020;
}
