/*
 * Exposes activity lifecycle listeners, each keyed by the returned int id used to unregister it,
 * plus the current activity and foreground state.
 */
package com.kwad.components.offline.api.core.api;

import android.app.Activity;

public interface ActivityTracker {

    int registerLifeCycleListener(ILifeCycleListener listener);

    void unregisterLifeCycleListener(int id);

    Activity getCurrentActivity();

    boolean isAppOnForeground();
}
