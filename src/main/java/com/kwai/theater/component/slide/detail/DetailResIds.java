/*
 * Holds two fixed resource IDs, one for an icon and one for a button.
 */
package com.kwai.theater.component.slide.detail;

public final class DetailResIds {
  public static final int ICON_RES_ID = 2131165535;
  public static final int BUTTON_RES_ID = 2131165838;
}
