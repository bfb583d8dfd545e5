package com.kwai.theater.framework.core.proxy.back;

/** Handles the back key for the screen that registers it; true when it did. */
public interface BackPressHandler {
    boolean onBackPressed();
}
