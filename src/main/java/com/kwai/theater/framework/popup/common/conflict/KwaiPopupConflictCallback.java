/*
 * Represents one popup under priority-based conflict handling. It carries an int priority and a
 * weak reference to its FragmentActivity, so holding the callback does not keep the activity
 * alive. continueToShow hands the popup to the subclass onShow, guarded by a shown flag. dismiss
 * asks KwaiPopupConflictInternalManager to remove it and show the next popup, then clears the flag
 * so that the same callback can be shown again.
 */
package com.kwai.theater.framework.popup.common.conflict;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.lang.ref.WeakReference;

@API(level = APIAccessLevel.PUBLIC)
public abstract class KwaiPopupConflictCallback implements KwaiPopupConflictPriorityCallback {
    private static final String TAG = "Popup#KwaiPopupConflictCallback";
    /**
     * Set once in the constructor and only read afterwards.
     */
    private int mPriority;

    @NonNull
    private WeakReference<FragmentActivity> mActivityRef;
    /**
     * Set when onShow runs, so a callback that the queue hands on again is not shown twice;
     * resetShowedState clears it.
     */
    private boolean mIsShowed = false;

    /**
     * Receives this callback itself, so the implementation can call dismiss on the argument when
     * it is done.
     */
    public abstract void onShow(@NonNull KwaiPopupConflictCallback callback);

    public KwaiPopupConflictCallback(int priority, @NonNull FragmentActivity activity) {
        if (PatchProxy.applyVoidIntObject(KwaiPopupConflictCallback.class, "1", this, priority, activity)) {
            return;
        }
        this.mPriority = priority;
        this.mActivityRef = new WeakReference<>(activity);
    }

    public int getPriority() {
        return this.mPriority;
    }

    /**
     * Valid only while the activity is still referenced and not finishing; a collected activity
     * makes this false.
     */
    public boolean isValid() {
        Object result = PatchProxy.apply(this, KwaiPopupConflictCallback.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        FragmentActivity activity = this.mActivityRef.get();
        return activity != null && !activity.isFinishing();
    }

    /**
     * Repeat calls while the flag is set do nothing, so onShow runs once until dismiss or
     * resetShowedState clears the flag.
     */
    public void continueToShow() {
        if (PatchProxy.applyVoid(this, KwaiPopupConflictCallback.class, "2")) {
            return;
        }
        if (!this.mIsShowed) {
            this.mIsShowed = true;
            onShow(this);
        }
    }

    /**
     * When the activity is gone or finishing, this logs and returns before resetShowedState, so
     * the shown flag stays set. Otherwise removal happens first and the flag is cleared after it.
     */
    public void dismiss() {
        if (PatchProxy.applyVoid(this, KwaiPopupConflictCallback.class, "6")) {
            return;
        }
        FragmentActivity activity = this.mActivityRef.get();
        if (activity == null || activity.isFinishing()) {
            Logger.w(TAG, "dismiss fail return! " + this);
            return;
        }
        Logger.i(TAG, "dismiss activity: " + activity + " callback: " + this);
        KwaiPopupConflictInternalManager.removePopupAndShowNext(this.mActivityRef, this);
        resetShowedState();
    }

    public void resetShowedState() {
        this.mIsShowed = false;
    }

    /**
     * Returns null once the activity has been garbage collected, so callers must check the result.
     */
    public FragmentActivity getActivity() {
        Object result = PatchProxy.apply(this, KwaiPopupConflictCallback.class, "5");
        return result != PatchProxyResult.class ? (FragmentActivity) result : this.mActivityRef.get();
    }

    public String toString() {
        Object result = PatchProxy.apply(this, KwaiPopupConflictCallback.class, "4");
        return result != PatchProxyResult.class ? (String) result : "KwaiPopupConflictCallback{mPriority=" + this.mPriority + ", mActivityRef=" + this.mActivityRef.get() + '}';
    }
}
