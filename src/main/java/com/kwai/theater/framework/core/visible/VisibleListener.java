package com.kwai.theater.framework.core.visible;

/** Told when a watched view or page shows, and when it stops showing. */
public interface VisibleListener {
    void onVisible();

    default void onInvisible() {
    }
}
