/*
 * Callbacks for the app moving to the foreground and to the background.
 */
package com.velbeno.utility.hardware;

public interface AppForegroundObserver {
    void onAppForeground();
    void onAppBackground();
}
