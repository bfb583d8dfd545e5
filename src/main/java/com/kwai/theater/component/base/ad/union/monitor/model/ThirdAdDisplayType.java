/*
 * Labels that ThirdAdHelper.obtainDisplayType picks for portrait, square and landscape images.
 */
package com.kwai.theater.component.base.ad.union.monitor.model;

public interface ThirdAdDisplayType {
    String SHORT_DISPLAY = "4:5";
    String MIDDLE_DISPLAY = "1:1";
    String LONG_DISPLAY = "3:2";
}
