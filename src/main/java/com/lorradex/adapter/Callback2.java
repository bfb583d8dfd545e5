/*
 * Declares a no-argument callback that ControllerWrapper uses to forward listener notifications.
 */
package com.lorradex.adapter;

public interface Callback2 {
    void run();
}
