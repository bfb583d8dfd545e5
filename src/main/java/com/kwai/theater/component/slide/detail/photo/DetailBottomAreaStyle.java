/*
 * Int constants naming the historical and new bottom-area styles.
 */
package com.kwai.theater.component.slide.detail.photo;

public @interface DetailBottomAreaStyle {
    int HISTORICAL_STYLE = 0;
    int NEW_STYLE = 1;
}
