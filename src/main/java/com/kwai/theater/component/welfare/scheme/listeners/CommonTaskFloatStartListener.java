/*
 * A single no-argument callback that implementers receive as a start notification.
 */
package com.kwai.theater.component.welfare.scheme.listeners;

public interface CommonTaskFloatStartListener {

    void onStart();
}
