/*
 * Callback pair for start and stop notifications.
 */
package com.kwad.components.offline.api.core.api;

public interface LifecycleListener {

    void onStart();

    void onStop();
}
