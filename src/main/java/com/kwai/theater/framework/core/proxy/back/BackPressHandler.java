package com.kwai.theater.framework.core.proxy.back;

/**
 * Handles the back key for the screen that registers it; true when it did. It is the
 * {@link BackPressable} that a page keeps, under the name some presenters use.
 */
public interface BackPressHandler extends BackPressable {
    boolean onBackPressed();
}
