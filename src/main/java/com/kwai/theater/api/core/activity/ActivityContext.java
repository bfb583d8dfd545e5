/*
 * Tracks every activity between its creation and destruction as a weak reference in one
 * process-wide list, driven solely by the application's lifecycle callbacks. Creation appends and
 * destruction removes, so list order is creation order. Readers get a copy taken under the same
 * lock that guards writes.
 */
package com.kwai.theater.api.core.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The host's record of its living activities, oldest first, filled from the application's
 * lifecycle callbacks once HostInit.holderApplication has registered it.
 */
public class ActivityContext implements Application.ActivityLifecycleCallbacks {
    private static final ActivityContext sInstance = new ActivityContext();
    /**
     * Weak references keep this list from holding destroyed or leaked activities in memory. The
     * list itself also serves as the lock object.
     */
    private final List<WeakReference<Activity>> mActivityOptimizeStack = new ArrayList<>();

    private ActivityContext() {
    }

    public static ActivityContext getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        // Unregistering first makes repeated init calls harmless; otherwise each call would
        // register again and every activity would be appended once per registration.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The activities between their create and destroy, the most recent last.
     */
    public List<WeakReference<Activity>> getActivityOptimizeStack() {
        synchronized (mActivityOptimizeStack) {
            // A snapshot lets callers iterate without holding the lock. Its references can still
            // be cleared, so get() may return null.
            return new ArrayList<>(mActivityOptimizeStack);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        synchronized (mActivityOptimizeStack) {
            mActivityOptimizeStack.add(new WeakReference<>(activity));
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        synchronized (mActivityOptimizeStack) {
            Iterator<WeakReference<Activity>> it = mActivityOptimizeStack.iterator();
            while (it.hasNext()) {
                Activity item = it.next().get();
                // Besides the destroyed activity, this also drops entries whose activity has
                // already been collected, and removes every entry for it, not just the first.
                if (item == null || item == activity) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
