package com.kwai.player.debuginfo;

/**
 * Stand-in for the native player engine's debug overlay: a view that follows a player while
 * monitoring.
 */
public interface IDebugView {
    void startMonitor(Object player);

    void stopMonitor();
}
