/*
 * Integer codes for continued-watch tube display styles, from BASE (0) to FIRST_TUBE (5).
 */
package com.kwai.theater.component.model.feed;

public @interface ContinuedWatchTubeStyle {
    int BASE = 0;
    int TOP_AREA = 1;
    int TOP_AREA_AUTO_DISMISS = 2;
    int TOP_DIALOG = 3;
    int BOTTOM_DIALOG = 4;
    int FIRST_TUBE = 5;
}
