/*
 * Int constants for a popup landing type: 0 is popup, 1 is feed.
 */
package com.kwai.theater.component.home.model;

public @interface PopupLandingType {
    public static final int LANDING_FEED = 1;
    public static final int LANDING_POPUP = 0;
}
