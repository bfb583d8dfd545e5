package com.kwai.theater.framework.core.visible;

/** A {@link PageVisibleListener} that does nothing; override what you need. */
public class PageVisibleListenerAdapter implements PageVisibleListener {
    @Override
    public void onPageVisible() {
    }

    @Override
    public void onPageInvisible() {
    }
}
