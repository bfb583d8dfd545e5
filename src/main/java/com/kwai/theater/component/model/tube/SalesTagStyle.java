/*
 * Int codes for feed sales tag styles, numbered 108 to 110.
 */
package com.kwai.theater.component.model.tube;

public @interface SalesTagStyle {
    int HOT_TUBE_FOR_FEED = 108;
    int EXCLUSIVE_TUBE_FOR_FEED = 109;
    int NEW_TUBE_FOR_FEED = 110;
}
