/*
 * Callback contract reporting a scroll to a position and its direction.
 */
package com.kwai.theater.component.panel.listener;

public interface OnScrollListener {
    void onScroll(int position, boolean forward);
}
