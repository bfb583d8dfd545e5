/*
 * Tracks the app's activities through Application.ActivityLifecycleCallbacks once init registers
 * the singleton, and passes every callback except save-instance-state on to registered listeners.
 * It keeps three weak-reference lists: started activities, which decide foreground, background and
 * launch type; created but not destroyed activities, which back getCurrentOptimizeActivity; and a
 * per-activity state list that each passed-on callback updates. Each method first calls a
 * PatchProxy hook and skips its body when the hook handles the call. A listener exception is
 * caught outside the loop and reported, so listeners after it miss that event.
 */
package com.kwai.theater.framework.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityContext implements Application.ActivityLifecycleCallbacks {
    /**
     * Values stored in ActivityWithState; pause steps an entry back to STARTED and stop steps it
     * back to CREATED.
     */
    public static final int STATE_CREATED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_RESUMED = 3;
    private static final String TAG = "ActivityContext";
    /**
     * Copy-on-write, so listeners can register or unregister while a callback iterates without a
     * ConcurrentModificationException.
     */
    private List<LifecycleListener> mListeners;
    /**
     * Activities between onStart and onStop, changed only under this object's monitor; size 0
     * means background.
     */
    private List<WeakReference<Activity>> mActivityStack;
    /**
     * Activities between onCreate and onDestroy, guarded by synchronizing on the list itself.
     */
    private List<WeakReference<Activity>> mActivityOptimizeStack;
    /**
     * Last started activity; never cleared on stop or destroy.
     */
    private WeakReference<Activity> mCurrentActivityReference;
    /**
     * Last created activity; the fallback of getCurrentOptimizeActivity when its list has no live
     * entry.
     */
    private WeakReference<Activity> mCurrentActivityOptimizeReference;
    /**
     * Ordered by first appearance; an entry keeps its position when its state changes.
     */
    private LinkedList<ActivityWithState> mActivityStackWithState;
    /**
     * Starts true, so isAppOnForeground is false until the first start.
     */
    private boolean mIsInBackground;
    /**
     * 1 at first. It becomes 2 when an activity is created while no activity is started after a
     * previous launch, and 0 when the last started activity stops. Example: A created (1),
     * started, stopped (0), then B created with the started list empty gives 2; returning to A by
     * onStart alone leaves 0.
     */
    private int mLaunchType;
    private boolean mHasLaunched;

    private ActivityContext() {
        if (PatchProxy.applyVoid(this, ActivityContext.class, "1")) {
            return;
        }
        this.mIsInBackground = true;
        this.mListeners = new CopyOnWriteArrayList();
        this.mActivityOptimizeStack = new ArrayList();
        this.mActivityStackWithState = new LinkedList<>();
        this.mActivityStack = new ArrayList();
        this.mLaunchType = 1;
        this.mHasLaunched = false;
    }

    /**
     * Holder idiom: the JVM builds the instance once, thread-safely, when the holder class is
     * first initialized.
     */
    public static ActivityContext getInstance() {
        return SKSLifecycleObserveHolder.sKSLifecycleObserve;
    }

    /**
     * Points the current optimize reference at the activity unless it already does, then appends
     * it to the list once; a repeat call for the same activity adds nothing.
     */
    private void checkAndCreateActivityOptimizeReference(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ActivityContext.class, "9")) {
            return;
        }
        WeakReference<Activity> weakReference = this.mCurrentActivityOptimizeReference;
        if (weakReference == null || weakReference.get() != activity) {
            this.mCurrentActivityOptimizeReference = new WeakReference<>(activity);
        }
        synchronized (this.mActivityOptimizeStack) {
            Iterator<WeakReference<Activity>> it = this.mActivityOptimizeStack.iterator();
            while (it.hasNext()) {
                if (it.next().get() == activity) {
                    return;
                }
            }
            this.mActivityOptimizeStack.add(new WeakReference(activity));
        }
    }

    /**
     * Same steps as the optimize version for started activities, but locked on this, matching
     * removeActivityReference.
     */
    private synchronized void checkAndCreateActivityReference(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ActivityContext.class, "8")) {
            return;
        }
        WeakReference<Activity> weakReference = this.mCurrentActivityReference;
        if (weakReference == null || weakReference.get() != activity) {
            this.mCurrentActivityReference = new WeakReference<>(activity);
        }
        Iterator<WeakReference<Activity>> it = this.mActivityStack.iterator();
        while (it.hasNext()) {
            if (it.next().get() == activity) {
                return;
            }
        }
        this.mActivityStack.add(new WeakReference(activity));
    }

    /**
     * Removes every entry for the activity in one pass; null input returns at once.
     */
    private void removeActivityOptimizeReference(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ActivityContext.class, "16")) {
            return;
        }
        if (activity == null) {
            return;
        }
        synchronized (this.mActivityOptimizeStack) {
            Iterator<WeakReference<Activity>> it = this.mActivityOptimizeStack.iterator();
            while (it.hasNext()) {
                WeakReference<Activity> next = it.next();
                if (next != null) {
                    Activity stackActivity = next.get();
                    // also drops references whose activity has been collected
                    if (stackActivity == activity || stackActivity == null) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Also drops cleared references, which lowers the size that onActivityStopped tests.
     */
    private synchronized void removeActivityReference(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ActivityContext.class, "15")) {
            return;
        }
        if (activity == null) {
            return;
        }
        Iterator<WeakReference<Activity>> it = this.mActivityStack.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> next = it.next();
            if (next != null) {
                Activity stackActivity = next.get();
                if (stackActivity == activity || stackActivity == null) {
                    it.remove();
                }
            }
        }
    }

    // a null state removes the activity from the stack
    private void updateActivityStackWithState(Activity activity, @Nullable Integer num) {
        // Scans from the newest entry backward, pruning cleared references until it finds the
        // activity, then sets its state or, for null, removes it and stops; entries older than the
        // match are not pruned. If the activity is not found, a non-null state is appended.
        // Example: [A=3], B created gives [A=3, B=1]; A paused gives [A=2, B=1]; null for an
        // unknown activity changes nothing.
        if (PatchProxy.applyVoidTwoRefs(activity, num, this, ActivityContext.class, "7")) {
            return;
        }
        ListIterator<ActivityWithState> listIterator = this.mActivityStackWithState.listIterator(this.mActivityStackWithState.size());
        while (listIterator.hasPrevious()) {
            ActivityWithState previous = listIterator.previous();
            Activity stackActivity = previous.getActivity();
            if (stackActivity == null) {
                listIterator.remove();
            } else if (stackActivity == activity) {
                if (num != null) {
                    previous.setState(num.intValue());
                    return;
                } else {
                    listIterator.remove();
                    return;
                }
            }
        }
        if (num != null) {
            this.mActivityStackWithState.add(new ActivityWithState(activity, num.intValue()));
        }
    }

    @Deprecated
    public Activity getCurrentActivity() {
        // Returns the last started activity even after it stopped, until it is collected; null
        // before any start.
        WeakReference<Activity> weakReference = this.mCurrentActivityReference;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    public Activity getCurrentOptimizeActivity() {
        Object result = PatchProxy.apply(this, ActivityContext.class, "5");
        if (result != PatchProxyResult.class) {
            return (Activity) result;
        }
        synchronized (this.mActivityOptimizeStack) {
            // Newest created live activity wins: with [A, B] and B's reference cleared, A is
            // returned.
            for (int size = this.mActivityOptimizeStack.size() - 1; size >= 0; size--) {
                WeakReference<Activity> weakReference = this.mActivityOptimizeStack.get(size);
                if (weakReference.get() != null) {
                    return weakReference.get();
                }
            }
        }
        // Reached only when the list is empty or holds only cleared references.
        WeakReference<Activity> weakReference2 = this.mCurrentActivityOptimizeReference;
        return weakReference2 == null ? null : weakReference2.get();
    }

    public int getLaunchType() {
        return this.mLaunchType;
    }

    public void init(@NonNull Application application) {
        if (PatchProxy.applyVoidOneRefs(application, this, ActivityContext.class, "2")) {
            return;
        }
        try {
            // Without this registration no callback arrives and every list stays empty; a failure
            // is reported, not thrown.
            application.registerActivityLifecycleCallbacks(this);
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    public boolean isAppOnForeground() {
        return !this.mIsInBackground;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(activity, bundle, this, ActivityContext.class, "6")) {
            return;
        }
        // Tests the started list, so an activity created while another is started leaves the
        // launch type unchanged. The first create with an empty list sets mHasLaunched and keeps
        // 1; any later one sets 2.
        if (this.mActivityStack.size() == 0) {
            if (!this.mHasLaunched) {
                this.mHasLaunched = true;
            } else {
                this.mLaunchType = 2;
            }
        }
        // Recorded before listeners run, so a listener calling getCurrentOptimizeActivity already
        // sees this activity.
        checkAndCreateActivityOptimizeReference(activity);
        updateActivityStackWithState(activity, Integer.valueOf(STATE_CREATED));
        try {
            for (LifecycleListener lifecycleListener : this.mListeners) {
                lifecycleListener.onActivityCreated(activity, bundle);
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ActivityContext.class, "14")) {
            return;
        }
        // The started list is not touched here; onActivityStopped is what removes an activity from
        // it.
        removeActivityOptimizeReference(activity);
        updateActivityStackWithState(activity, null);
        try {
            for (LifecycleListener lifecycleListener : this.mListeners) {
                lifecycleListener.onActivityDestroyed(activity);
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(@NonNull Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ActivityContext.class, "12")) {
            return;
        }
        // Pause lowers the state to STARTED rather than removing the entry.
        updateActivityStackWithState(activity, Integer.valueOf(STATE_STARTED));
        try {
            for (LifecycleListener lifecycleListener : this.mListeners) {
                lifecycleListener.onActivityPaused(activity);
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(@NonNull Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ActivityContext.class, "11")) {
            return;
        }
        updateActivityStackWithState(activity, Integer.valueOf(STATE_RESUMED));
        try {
            for (LifecycleListener lifecycleListener : this.mListeners) {
                lifecycleListener.onActivityResumed(activity);
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    /**
     * Listeners are not told about saved instance state.
     */
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(@NonNull Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ActivityContext.class, "10")) {
            return;
        }
        updateActivityStackWithState(activity, Integer.valueOf(STATE_STARTED));
        try {
            checkAndCreateActivityReference(activity);
            // Fires on each start after which the started list holds exactly one entry, normally
            // the move from none to one.
            if (this.mActivityStack.size() == 1) {
                this.mIsInBackground = false;
                Logger.d(TAG, "onBackToForeground");
                for (LifecycleListener lifecycleListener : this.mListeners) {
                    lifecycleListener.onBackToForeground();
                }
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(@NonNull Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ActivityContext.class, "13")) {
            return;
        }
        // Removal comes before the size test so the last stop sees 0 and reports background; the
        // state entry drops back to CREATED and stays.
        removeActivityReference(activity);
        updateActivityStackWithState(activity, Integer.valueOf(STATE_CREATED));
        try {
            if (this.mActivityStack.size() == 0) {
                this.mIsInBackground = true;
                // 0 marks a return from background; the next create with an empty started list
                // turns it into 2.
                this.mLaunchType = 0;
                Logger.d(TAG, "onBackToBackground");
                for (LifecycleListener lifecycleListener : this.mListeners) {
                    lifecycleListener.onBackToBackground();
                }
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    public void registerLifecycleListener(LifecycleListener lifecycleListener) {
        if (PatchProxy.applyVoidOneRefs(lifecycleListener, this, ActivityContext.class, "3")) {
            return;
        }
        // Skips duplicates, so each listener is called once per event.
        if (!this.mListeners.contains(lifecycleListener)) {
            this.mListeners.add(lifecycleListener);
        }
    }

    public void unRegisterLifecycleListener(LifecycleListener lifecycleListener) {
        if (PatchProxy.applyVoidOneRefs(lifecycleListener, this, ActivityContext.class, "4")) {
            return;
        }
        this.mListeners.remove(lifecycleListener);
    }

    /**
     * Pairs a weakly held activity with its STATE_* value; getActivity returns null once the
     * activity is collected, and updateActivityStackWithState drops such entries.
     */
    public static class ActivityWithState {
        private WeakReference<Activity> activity;
        private int state;

        public ActivityWithState(Activity activity, int state) {
            if (PatchProxy.applyVoidObjectInt(ActivityWithState.class, "1", this, activity, state)) {
                return;
            }
            this.activity = new WeakReference<>(activity);
            this.state = state;
        }

        @Nullable
        public Activity getActivity() {
            Object result = PatchProxy.apply(this, ActivityWithState.class, "2");
            return result != PatchProxyResult.class ? (Activity) result : this.activity.get();
        }

        public int getState() {
            return this.state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    public static final class SKSLifecycleObserveHolder {
        public static final ActivityContext sKSLifecycleObserve = new ActivityContext();

        private SKSLifecycleObserveHolder() {
        }
    }
}
