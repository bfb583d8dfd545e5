/*
 * Registers an ActivityLifecycleListener, built around this monitor, with the application so
 * lifecycle events reach it; with a null application, init only logs.
 */
package com.velrilio.sdk.release;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public final class ActivityMonitor {

    public WeakReference activityRef;

    public final HashSet listeners = new HashSet();

    public final void init(final Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(
                    new ActivityLifecycleListener(this));
        }
        LoggerHolder.logger.d(() -> "ActivityMonitor:init; ready");
    }

}
