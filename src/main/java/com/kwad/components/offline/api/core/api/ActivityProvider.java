/*
 * Gives the current Activity and the foreground state. Registering a lifecycle listener returns an
 * int id, which unregisterLifeCycleListener takes.
 */
package com.kwad.components.offline.api.core.api;

import android.app.Activity;

/**
 * Activity提供者
 */
public interface ActivityProvider {
    Activity getCurrentActivity();

    int registerLifeCycleListener(ILifeCycleListener lifeCycleListener);

    void unregisterLifeCycleListener(int id);

    boolean isAppOnForeground();
}
