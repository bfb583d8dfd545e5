/*
 * Int constants for episode panel styles: online 0, 618 screen 1, half screen 2.
 */
package com.kwai.theater.component.api.detail;

public @interface EpisodePanelStyle {
  int STYLE_618_SCREEN = 1;
  int STYLE_HALF_SCREEN = 2;
  int STYLE_ONLINE = 0;
}
