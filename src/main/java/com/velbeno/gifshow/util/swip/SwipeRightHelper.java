/*
 * Keeps one SwipeRightHelper per activity in a static map keyed by the activity's hashCode, and
 * wires a SwipeRightMovement to a SwipeLayout so a right swipe can close the page. bind creates
 * the helper on first use. Its constructor registers an application lifecycle callback that resets
 * the content view's scroll when the activity resumes; when it is destroyed, the callback drops
 * the map entry and unregisters itself. bindSwipeRightMovement does not touch the map and works
 * without bind. Every method first offers the call to PatchProxy and returns that result whenever
 * it is not PatchProxyResult.class.
 */
package com.velbeno.gifshow.util.swip;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.ks.kernels.framework.widget.swipe.R;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.framework.callback.KwaiApplicationLifecycleCallbacks;

public class SwipeRightHelper {

    /**
     * Entries are added by bind and removed only through onDestroy, which runs when the bound
     * activity is destroyed.
     */
    private static SparseArray<SwipeRightHelper> sSwipeRightHelperArray = new SparseArray<>();
    private Activity mActivity;
    /**
     * Looked up once at construction; the resume handler checks it for null before using it.
     */
    private View mContentView;

    private SwipeRightHelper(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, SwipeRightHelper.class, "1")) {
            return;
        }
        this.mActivity = activity;
        mContentView = activity.findViewById(android.R.id.content);
        // The callback sees every activity in the application, so both handlers compare against
        // mActivity before acting.
        activity.getApplication().registerActivityLifecycleCallbacks(
                new KwaiApplicationLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (PatchProxy.applyVoidOneRefs(activity, this, SwipeRightHelper$1.class, "1")) {
                            return;
                        }
                        if (activity == mActivity
                                && mContentView != null) {
                            // Undoes any scroll offset left on the content view when this activity
                            // comes back to the foreground.
                            mContentView.scrollTo(0, 0);
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (PatchProxy.applyVoidOneRefs(activity, this, SwipeRightHelper$1.class, "2")) {
                            return;
                        }
                        if (activity == mActivity) {
                            // The map entry goes first, so a later bind builds a fresh helper;
                            // unregistering then stops this callback from receiving further
                            // events.
                            onDestroy();
                            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                        }

                    }
                }
        );

    }

    /**
     * Returns null for a null activity, the stored helper if one exists under activity.hashCode(),
     * or else a new helper stored under that key; repeated calls for a live activity return the
     * same instance and register only one lifecycle callback.
     */
    public static SwipeRightHelper bind(Activity activity) {
        Object o = PatchProxy.applyOneRefs(activity, null, SwipeRightHelper.class, "2");
        if (o != PatchProxyResult.class) {
            return (SwipeRightHelper) o;
        }
        if (activity == null) {
            return null;
        }
        SwipeRightHelper helper = get(activity.hashCode());
        if (helper != null) {
            return helper;
        }
        helper = new SwipeRightHelper(activity);
        sSwipeRightHelperArray.put(activity.hashCode(), helper);
        return helper;
    }


    /**
     * Plain map lookup; returns null when no helper is stored under that hash code.
     */
    public static SwipeRightHelper get(int hashCode) {
        Object o = PatchProxy.applyInt(SwipeRightHelper.class, "3", null, hashCode);
        if (o != PatchProxyResult.class) {
            return (SwipeRightHelper) o;
        }
        return sSwipeRightHelperArray.get(hashCode);
    }

    private void onDestroy() {
        if (PatchProxy.applyVoid(this, SwipeRightHelper.class, "4")) {
            return;
        }
        if (mActivity != null) {
            sSwipeRightHelperArray.remove(mActivity.hashCode());
        }
    }

    /**
     * 绑定右滑返回 View
     */
    public static SwipeRightMovement bindSwipeRightMovement(Activity activity, SwipeLayout swipeLayout,
                                                            @Nullable SwipeStatusCallback swipeStatusCallback) {
        Object o = PatchProxy.applyThreeRefs(activity, swipeLayout, swipeStatusCallback, null, SwipeRightHelper.class, "5");
        if (o != PatchProxyResult.class) {
            return (SwipeRightMovement) o;
        }
        // Links both sides: the movement scrolls the layout, and the layout hands its touch events
        // to the movement.
        final SwipeRightMovement swipeRightMovement = new SwipeRightMovement(activity);
        swipeRightMovement.setTargetView(swipeLayout);
        swipeLayout.setSwipeHandler(swipeRightMovement);
        Intent intent = activity.getIntent();
        // The intent extra "arg_from_activity_identity" becomes the swipe parameter, falling back
        // to 0 when absent; the intent itself is used without a null check.
        SwipeParam swipeParam = new SwipeParam(intent.getIntExtra("arg_from_activity_identity", 0), SwipeType.RIGHT);
        swipeRightMovement.setSwipeParam(swipeParam);
        if (swipeStatusCallback != null) {
            swipeRightMovement.setSwipeStatusCallback(swipeStatusCallback);
        } else {
            // Default callback when none is given: onRestore resets the handler through
            // handlerReset, onSwiped finishes the activity and overrides the transition with
            // R.anim.a for both enter and exit, and onStartMove does nothing.
            swipeRightMovement.setSwipeStatusCallback(new SwipeStatusCallback() {
                @Override
                public void onStartMove(int swipeType) {
                }

                @Override
                public void onRestore(int swipeType) {
                    if (PatchProxy.applyVoidInt(SwipeRightHelper$2.class, "1", this, swipeType)) {
                        return;
                    }
                    swipeRightMovement.handlerReset();
                }

                @Override
                public void onSwiped(int swipeType) {
                    if (PatchProxy.applyVoidInt(SwipeRightHelper$2.class, "2", this, swipeType)) {
                        return;
                    }
                    activity.finish();
                    activity.overridePendingTransition(R.anim.a, R.anim.a);
                }
            });
        }

        return swipeRightMovement;
    }

    public View getContentView() {
        return mContentView;
    }

    public void onStartMove(){

    }
}
