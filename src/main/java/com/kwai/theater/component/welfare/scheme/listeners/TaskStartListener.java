/*
 * Declares a single no-argument callback, onStart, for implementers.
 */
package com.kwai.theater.component.welfare.scheme.listeners;

public interface TaskStartListener {
    void onStart();
}
