package com.kwai.theater.framework.core.widget.swipe;

/**
 * A SlideHomeSwipeProfileInterceptor with every hook empty, for listeners that override one.
 */
public abstract class SlideHomeSwipeProfileInterceptorAdapter extends SlideHomeSwipeProfileInterceptor {
}
