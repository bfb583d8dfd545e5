/*
 * Base class for a popup that waits in one activity's conflict queue. It holds a priority and a
 * weak reference to the activity, and it reports itself valid only while that activity is present
 * and not finishing. It runs the subclass's onShow at most once until its flag is reset. dismiss
 * hands the activity reference and this callback to the internal manager, which removes it and
 * shows the next entry, then clears the flag so a later continueToShow can show it again.
 */
package com.kwai.library.widget.popup.common.conflict;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.utility.KLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

@API(level = APIAccessLevel.PUBLIC)
public abstract class KwaiPopupConflictCallback implements KwaiPopupConflictPriorityCallback {

    private static final String TAG = "Popup#KwaiPopupConflictCallback";
    private int mPriority;
    @NonNull
    private WeakReference<FragmentActivity> mActivityRef;

    /**
     * compareAndSet lets only the first continueToShow through, even among concurrent calls, until
     * resetShowedState clears the flag.
     */
    private AtomicBoolean mIsShowed = new AtomicBoolean(false);

    /**
     * The activity is held weakly, so this callback does not keep it alive; once it is collected,
     * getActivity returns null and isValid returns false.
     */
    public KwaiPopupConflictCallback(int priority, @NonNull FragmentActivity activity) {
        this.mPriority = priority;
        this.mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void continueToShow() {
        if (mIsShowed.compareAndSet(false, true)) {
            onShow(this);
        }
    }

    /**
     * Implement this method, to show your popup.
     */
    public abstract void onShow(KwaiPopupConflictCallback callback);

    @Override
    public boolean isValid() {
        FragmentActivity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    public FragmentActivity getActivity() {
        return mActivityRef.get();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public String toString() {
        return "KwaiPopupConflictCallback{" +
                "mPriority=" + mPriority +
                ", mActivityRef=" + mActivityRef.get() +
                '}';
    }

    /**
     * Remove popup from queue, then the next popup will be shown.
     * If the activity is gone or finishing, nothing is removed.
     */
    public void dismiss() {
        FragmentActivity activity = mActivityRef.get();
        if (activity == null || activity.isFinishing()) {
            KLogger.w(TAG, "dismiss fail return! " + this);
            return;
        }
        KLogger.i(TAG, "dismiss activity: " + activity + " callback: " + this);
        KwaiPopupConflictInternalManager.removePopupAndShowNext(mActivityRef, this);

        // The reset happens only after a removal; on the early return above, the flag stays set
        // and continueToShow keeps doing nothing.
        resetShowedState();
    }

    public void resetShowedState() {
        mIsShowed.set(false);
    }
}
