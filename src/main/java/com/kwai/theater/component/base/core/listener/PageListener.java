package com.kwai.theater.component.base.core.listener;

/**
 * One episode page's passage through the pager, as BaseDetailFragment hands it to the listeners in
 * its model: entered (the page became the current one), shown, hidden, exited.
 */
public interface PageListener {
    default void onEntered() {
    }

    default void onShown() {
    }

    default void onHidden() {
    }

    default void onExited() {
    }
}
