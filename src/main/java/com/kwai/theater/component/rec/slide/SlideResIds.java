/*
 * Holds two fixed integer resource ids for the slide screens.
 */
package com.kwai.theater.component.rec.slide;

public final class SlideResIds {
  public static final int slideLayoutId = 2131755037;
  public static final int slideItemId = 2131755055;
}
