/*
 * Keeps one SwipeRightHelper per Activity in a static map keyed by the activity's hash code, and
 * wires a SwipeRightMovement to a SwipeLayout so that a completed right swipe closes the activity.
 * bind creates or reuses a helper; the helper's lifecycle listener resets the content view's
 * scroll when its activity resumes and drops the map entry when it is destroyed.
 * bindSwipeRightMovement links movement and layout in both directions, reads the swipe parameters
 * from the intent, and wraps the caller's callback. Each method first lets a PatchProxy hook
 * answer and returns that result when it does.
 */
package com.kwai.theater.framework.base.compact.swipe;

import android.app.Activity;
import android.os.Build;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.activity.IActivityProxy;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.R;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.velbeno.utility.IntentUtils;

import org.jetbrains.annotations.NotNull;

public class SwipeRightHelper {
    /**
     * Keyed by Activity.hashCode(); entries are added only in bind and removed only in onDestroy,
     * when the matching activity is destroyed.
     */
    private static SparseArray<SwipeRightHelper> sSwipeRightHelperArray = new SparseArray<>();
    private Activity mActivity;
    private View mContentView;

    private SwipeRightHelper(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, SwipeRightHelper.class, "1")) {
            return;
        }
        this.mActivity = activity;
        // The window's root content container; the resume handler scrolls it back to 0,0.
        this.mContentView = activity.findViewById(android.R.id.content);
        ActivityContext.getInstance()
                .registerLifecycleListener(
                        new LifecycleListenerAdapter() {
                            @Override
                            public void onActivityDestroyed(Activity destroyedActivity) {
                                if (PatchProxy.applyVoidOneRefs(destroyedActivity, this, getClass(), "2")) {
                                    return;
                                }
                                // The listener receives events for every activity, so it compares
                                // identity and acts only for the bound one. It then unregisters
                                // itself, so each helper's listener runs its cleanup once.
                                if (destroyedActivity == SwipeRightHelper.this.mActivity) {
                                    SwipeRightHelper.this.onDestroy();
                                    ActivityContext.getInstance()
                                            .unRegisterLifecycleListener(this);
                                }
                            }

                            @Override
                            public void onActivityResumed(
                                    @NonNull @NotNull Activity resumedActivity) {
                                if (PatchProxy.applyVoidOneRefs(resumedActivity, this, getClass(), "1")) {
                                    return;
                                }
                                // Skips other activities and a missing content view, so scrollTo
                                // is never called on null.
                                if (resumedActivity != SwipeRightHelper.this.mActivity || SwipeRightHelper.this.mContentView == null) {
                                    return;
                                }
                                SwipeRightHelper.this.mContentView.scrollTo(0, 0);
                            }
                        });
    }

    /**
     * Returns null for a null activity. Otherwise it returns the helper already stored under the
     * activity's hash code, or creates one and stores it, so repeated calls for the same activity
     * share one helper and one lifecycle listener.
     */
    public static SwipeRightHelper bind(Activity activity) {
        Object applyOneRefs = PatchProxy.applyOneRefs(activity, null, SwipeRightHelper.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (SwipeRightHelper) applyOneRefs;
        }
        if (activity == null) {
            return null;
        }
        SwipeRightHelper swipeRightHelper = get(activity.hashCode());
        if (swipeRightHelper != null) {
            return swipeRightHelper;
        }
        SwipeRightHelper swipeRightHelper2 = new SwipeRightHelper(activity);
        sSwipeRightHelperArray.put(activity.hashCode(), swipeRightHelper2);
        return swipeRightHelper2;
    }

    /**
     * Convenience form that passes transition = true and edgeOnly = false: the activity closes
     * with its transition on API 23+, and drags may start anywhere on the layout.
     */
    public static SwipeRightMovement bindSwipeRightMovement(
            final BaseKSFragmentActivity baseKSFragmentActivity,
            final SwipeLayout swipeLayout,
            @Nullable
            final SwipeStatusCallback swipeStatusCallback) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(
                baseKSFragmentActivity,
                swipeLayout,
                swipeStatusCallback,
                null,
                SwipeRightHelper.class,
                "5");
        return applyThreeRefs != PatchProxyResult.class ?
                (SwipeRightMovement) applyThreeRefs :
                bindSwipeRightMovement(
                        baseKSFragmentActivity,
                        swipeLayout,
                        swipeStatusCallback,
                        true,
                        false);
    }

    /**
     * Looks up by the same hash-code key that bind uses; returns null when no helper is stored.
     */
    public static SwipeRightHelper get(int i) {
        Object applyInt = PatchProxy.applyInt(SwipeRightHelper.class, "3", null, i);
        if (applyInt != PatchProxyResult.class) {
            return (SwipeRightHelper) applyInt;
        }
        return sSwipeRightHelperArray.get(i);
    }

    private void onDestroy() {
        Activity activity;
        // Assignment inside the condition: the entry is removed only when the activity reference
        // is set.
        if (PatchProxy.applyVoid(this, SwipeRightHelper.class, "4") || (activity = this.mActivity) == null) {
            return;
        }
        sSwipeRightHelperArray.remove(activity.hashCode());
    }

    public View getContentView() {
        return this.mContentView;
    }

    public void onStartMove() {
    }

    public static SwipeRightMovement bindSwipeRightMovement(
            final BaseKSFragmentActivity baseKSFragmentActivity,
            final SwipeLayout swipeLayout,
            @Nullable
            final SwipeStatusCallback swipeStatusCallback,
            final boolean transition, final boolean edgeOnly) {
        if (PatchProxy.isSupport(SwipeRightHelper.class)) {
            Object applyResult = PatchProxy.apply(
                    new Object[]{
                            baseKSFragmentActivity,
                            swipeLayout,
                            swipeStatusCallback,
                            Boolean.valueOf(transition),
                            Boolean.valueOf(edgeOnly)},
                    null,
                    SwipeRightHelper.class,
                    "6");
            if (applyResult != PatchProxyResult.class) {
                return (SwipeRightMovement) applyResult;
            }
        }
        final SwipeRightMovement swipeRightMovement = new SwipeRightMovement(baseKSFragmentActivity);
        // The movement and the layout must point at each other, because the layout hands touches
        // to its swipe handler and the movement moves its target view.
        swipeRightMovement.setTargetView(swipeLayout);
        swipeLayout.setSwipeHandler(swipeRightMovement);
        // The identity comes from the "arg_from_activity_identity" int extra, or 0 when absent,
        // and is paired with SwipeType.RIGHT.
        swipeRightMovement.setSwipeParam(new SwipeParam(IntentUtils.getIntExtra(baseKSFragmentActivity.getIntent(), "arg_from_activity_identity", 0), SwipeType.RIGHT));
        // Wraps the caller's optional callback: each event is forwarded to it first, and the
        // wrapper then adds its own step (reset on restore, finish on swipe).
        swipeRightMovement.addSwipeStatusCallback(new SwipeStatusCallback() {
            @Override
            public void onRestore(SwipeType swipeType) {
                if (PatchProxy.applyVoidOneRefs(swipeType, this, getClass(), "2")) {
                    return;
                }
                SwipeStatusCallback outerCallback = swipeStatusCallback;
                if (outerCallback != null) {
                    outerCallback.onRestore(swipeType);
                }
                // Runs after the outer callback, so the movement's state is reset once the swipe
                // has snapped back.
                swipeRightMovement.handlerReset();
            }

            @Override
            public void onStartMove(SwipeType swipeType) {
                if (PatchProxy.applyVoidOneRefs(swipeType, this, getClass(), "1")) {
                    return;
                }
                SwipeStatusCallback outerCallback = swipeStatusCallback;
                if (outerCallback != null) {
                    outerCallback.onStartMove(swipeType);
                }
            }

            @Override
            public void onSwiped(SwipeType swipeType) {
                if (PatchProxy.applyVoidOneRefs(swipeType, this, getClass(), "3")) {
                    return;
                }
                SwipeStatusCallback outerCallback = swipeStatusCallback;
                if (outerCallback != null) {
                    outerCallback.onSwiped(swipeType);
                }
                // finishAfterTransition needs API 23+ here and runs only when transition was
                // requested. Otherwise the activity finishes at once and the placeholder animation
                // is used for both enter and exit.
                if (Build.VERSION.SDK_INT >= 23 && transition) {
                    baseKSFragmentActivity.getActivity().finishAfterTransition();
                } else {
                    baseKSFragmentActivity.finish();
                    IActivityProxy iActivityProxy = baseKSFragmentActivity;
                    int placeholdAnim = R.anim.placehold_anim;
                    iActivityProxy.overridePendingTransition(placeholdAnim, placeholdAnim);
                }
            }
        });
        swipeRightMovement.setOnInterceptSwipedListener(new OnInterceptSwipedListener() {
            @Override
            public boolean onInterceptLeftSwiped() {
                // Neither completed left nor right swipes are ever blocked.
                return false;
            }

            @Override
            public boolean onInterceptRightSwiped() {
                return false;
            }

            @Override
            public boolean onInterceptSliding(boolean fromEdge, SwipeType swipeType, MotionEvent motionEvent) {
                // Blocks a slide only in edge-only mode when the touch did not start at the edge.
                // For example, edgeOnly = true and fromEdge = false gives true (blocked), while
                // edgeOnly = false always gives false.
                return edgeOnly && !fromEdge;
            }
        });
        return swipeRightMovement;
    }
}
