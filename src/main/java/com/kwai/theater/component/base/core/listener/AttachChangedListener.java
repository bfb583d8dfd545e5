package com.kwai.theater.component.base.core.listener;

/**
 * Told when a slide page becomes the selected one or stops being it, and when scrolling to or
 * away from it ends.
 */
public interface AttachChangedListener {
    void becomesAttachedOnPageSelected();

    void becomesDetachedOnPageSelected();

    void attachedOnScrollEnd();

    void detachedOnScrollEnd();
}
