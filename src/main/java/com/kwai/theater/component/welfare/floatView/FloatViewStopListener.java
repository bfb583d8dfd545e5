/*
 * Declares a single no-argument callback, onStop, that listeners implement to receive stop
 * notifications.
 */
package com.kwai.theater.component.welfare.floatView;

public interface FloatViewStopListener {
    void onStop();
}
