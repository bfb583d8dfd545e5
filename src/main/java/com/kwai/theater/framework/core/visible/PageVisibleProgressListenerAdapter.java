package com.kwai.theater.framework.core.visible;

/**
 * A {@link PageVisibleListener} that is also told, while its page shows, how long the page has
 * shown so far; override what you need.
 */
public class PageVisibleProgressListenerAdapter extends PageVisibleListenerAdapter {
    /** The time in milliseconds that the page has shown, summed over each time it showed. */
    public void onPageProgress(Long progress) {
    }
}
