package com.kwai.theater.framework.core.widget.swipe;

/**
 * Told how far the viewer has swiped the episode page toward the author's list (0 at rest); the
 * detail presenters hide or dim their views with it. Every hook is empty until overridden.
 */
public abstract class SlideHomeSwipeProfileInterceptor {
    public void onSwipeProgressChanged(float progress) {
    }
}
