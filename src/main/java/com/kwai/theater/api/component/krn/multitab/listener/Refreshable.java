package com.kwai.theater.api.component.krn.multitab.listener;

/**
 * A page whose content can be loaded again from the start.
 */
public interface Refreshable {
    void refresh();
}
