/*
 * Applies DensityAdapter's target density to an activity when it is created, started and resumed,
 * so the setting is reapplied each time the activity comes back to the foreground, not just once.
 * The remaining lifecycle hooks are empty, so subclasses override only the hooks they need.
 */
package com.kwai.theater.framework.core.density;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;

public class DensityActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // When PatchProxy reports that the call is handled (true), the method returns before
        // touching the activity. A similar guard opens each non-empty hook.
        if (PatchProxy.applyVoidTwoRefs(activity, savedInstanceState, this, DensityActivityLifecycleCallbacks.class, "1")) {
            return;
        }
        DensityAdapter.setActivityTargetDensity(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, DensityActivityLifecycleCallbacks.class, "2")) {
            return;
        }
        DensityAdapter.setActivityTargetDensity(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, DensityActivityLifecycleCallbacks.class, "3")) {
            return;
        }
        DensityAdapter.setActivityTargetDensity(activity);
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

    /**
     * This hook is empty. DensityActivityManager overrides it and calls super, which does nothing
     * here.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
