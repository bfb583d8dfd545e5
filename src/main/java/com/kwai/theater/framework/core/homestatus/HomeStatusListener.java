package com.kwai.theater.framework.core.homestatus;

/** Told by {@link HomeStatusManager} when the home screen's tabs come into view and when they go. */
public interface HomeStatusListener {
    void onEnterHome();

    void onLeaveHome();
}
