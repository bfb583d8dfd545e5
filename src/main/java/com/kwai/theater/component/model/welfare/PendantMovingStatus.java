/*
 * Int codes for pendant movement states; value 2 is not used.
 */
package com.kwai.theater.component.model.welfare;

public @interface PendantMovingStatus {
    int START = 0;
    int END = 1;
    int IN_ZONE = 3;
    int OUT_ZONE = 4;
}
