package com.kwai.theater.component.base.core.listener;

/**
 * An AttachChangedListener that does nothing, so a listener overrides only the calls it needs.
 */
public class AttachChangedListenerAdapter implements AttachChangedListener {
    @Override
    public void becomesAttachedOnPageSelected() {
    }

    @Override
    public void becomesDetachedOnPageSelected() {
    }

    @Override
    public void attachedOnScrollEnd() {
    }

    @Override
    public void detachedOnScrollEnd() {
    }
}
