/*
 * Tracks activities in creation order through one shared instance.
 * registerActivityLifecycleCallbacks installs a callback that applies density through its
 * superclass, appends each created activity as a weak reference and removes that activity when it
 * is destroyed. getTopActivity then reads the newest entry that is still alive, and both scans
 * prune collected entries as they pass them.
 */
package com.kwai.theater.framework.core.density;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class DensityActivityManager {

    /**
     * Holds weak references so listed activities can still be collected. The newest entry is at
     * the end, and cleared references stay in the list until a scan drops them.
     */
    private List<WeakReference<Activity>> mActivityList;

    /**
     * Holder class: sInstance is built when Inner is first initialised, which getInstance
     * triggers, and Java runs class initialisation only once.
     */
    public static final class Inner {
        private static final DensityActivityManager sInstance = new DensityActivityManager();

        private Inner() {}
    }

    private DensityActivityManager() {
        if (PatchProxy.applyVoid(this, DensityActivityManager.class, "1")) {
            return;
        }
        mActivityList = new ArrayList<>();
    }

    public static DensityActivityManager getInstance() {
        Object result = PatchProxy.apply(null, DensityActivityManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (DensityActivityManager) result;
        }
        return Inner.sInstance;
    }

    public void registerActivityLifecycleCallbacks(Application application) {
        if (PatchProxy.applyVoidOneRefs(application, this, DensityActivityManager.class, "3")) {
            return;
        }
        // Call this once per application. Each call registers another callback, and each callback
        // appends its own entry for every created activity.
        application.registerActivityLifecycleCallbacks(new DensityActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.applyVoidTwoRefs(activity, savedInstanceState, this, getClass(), "1")) {
                    return;
                }
                super.onActivityCreated(activity, savedInstanceState);
                mActivityList.add(new WeakReference<>(activity));
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "2")) {
                    return;
                }
                super.onActivityDestroyed(activity);
                if (mActivityList.isEmpty()) {
                    return;
                }
                // Scans backwards from the newest entry, dropping cleared references on the way
                // and stopping at the first match. For example, destroying A in [A, cleared, B]
                // keeps B and removes the cleared entry and A, leaving [B].
                ListIterator<WeakReference<Activity>> iterator = mActivityList.listIterator(mActivityList.size());
                while (iterator.hasPrevious()) {
                    Activity previous = iterator.previous().get();
                    if (activity.equals(previous)) {
                        iterator.remove();
                        break;
                    } else if (previous == null) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    public Activity getTopActivity() {
        Object result = PatchProxy.apply(this, DensityActivityManager.class, "4");
        if (result != PatchProxyResult.class) {
            return (Activity) result;
        }
        if (mActivityList.isEmpty()) {
            return null;
        }
        // Walks back from the end and returns the first live activity, removing any cleared
        // entries it passes. For example, [A, cleared] drops the cleared entry and returns A, and
        // the method returns null once nothing is left.
        ListIterator<WeakReference<Activity>> iterator = mActivityList.listIterator(mActivityList.size());
        while (iterator.hasPrevious()) {
            Activity activity = iterator.previous().get();
            if (activity != null) {
                return activity;
            }
            iterator.remove();
        }
        return null;
    }
}
