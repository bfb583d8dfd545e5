/*
 * Contract for turning left and right swipes off or on independently.
 */
package com.kwai.theater.widget.swipControl;

public interface SwipeController {
    void setLeftSwipeDisable(boolean disable);

    void setRightSwipeDisable(boolean disable);
}
