package com.kwai.theater.framework.core.widget.swipe;

/**
 * The page's left-swipe to the author's list, as the player presenters reach it through
 * HomePageHelper: whether the open list may be closed by a tap, and closing it.
 */
public interface SwipeToProfileListTouchDetector {
    boolean isCloseEnable();

    void closeSlidePanel();
}
