/*
 * Single-method callback that receives a boolean when a window's size changes.
 */
package com.kwai.theater.component.slide.detail.floatwindow;

public interface WindowSizeChangeListener {
    void onWindowSizeChanged(boolean isFullScreen);
}
