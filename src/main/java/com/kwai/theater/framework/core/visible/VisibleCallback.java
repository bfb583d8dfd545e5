package com.kwai.theater.framework.core.visible;

/** Called once when what it watches shows. */
public interface VisibleCallback {
    void onVisible();
}
