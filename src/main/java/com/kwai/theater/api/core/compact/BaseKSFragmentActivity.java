/*
 * Provides an abstract activity base that publishes each activity lifecycle step as an
 * ActivityEvent on a BehaviorSubject for RxLifecycle binding. Registered BackPressable handlers
 * get the back press before the default behaviour runs. Saved instance state is discarded both
 * when saving and when restoring: onCreate clears the incoming bundle before the superclass sees
 * it, and onSaveInstanceState clears the outgoing bundle after the superclass has filled it. As a
 * result, the superclass restores nothing from saved state after recreation. Creation-side events
 * are emitted after the superclass call and teardown-side events before it, and most methods first
 * ask PatchProxy and return its answer when it reports the call handled.
 */
package com.kwai.theater.api.core.compact;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.R;
import com.kwai.theater.api.core.compact.back.BackPressDelete;
import com.kwai.theater.api.core.compact.back.BackPressable;
import com.kwai.theater.api.core.util.Logger;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.jetbrains.annotations.NotNull;

public abstract class BaseKSFragmentActivity extends FragmentActivity implements LifecycleProvider<ActivityEvent> {
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    private static final String WINDOW_HIERARCHY_TAG = "android:viewHierarchyState";
    private BackPressDelete mBackPressDelete;
    /**
     * Replays the latest event to new subscribers; lifecycle(), bindToLifecycle and bindUntilEvent
     * all read from it.
     */
    private BehaviorSubject<ActivityEvent> lifecycleSubject;

    public BaseKSFragmentActivity() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "1")) {
            return;
        }
        this.mBackPressDelete = new BackPressDelete();
        this.lifecycleSubject = BehaviorSubject.create();
    }

    /**
     * Empties the whole bundle, not just the fragment key; a null bundle, as on a first launch, is
     * left alone.
     */
    private void disableFragmentRestore(Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, BaseKSFragmentActivity.class, "6")) {
            return;
        }
        if (bundle != null) {
            bundle.clear();
        }
    }

    public void addBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSFragmentActivity.class, "13")) {
            return;
        }
        this.mBackPressDelete.addBackPressable(backPressable);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        Object result = PatchProxy.apply(this, BaseKSFragmentActivity.class, "4");
        // bindActivity completes the stream at the event mirroring the current one, for example at
        // STOP when subscribed after START.
        return result != PatchProxyResult.class ? (LifecycleTransformer) result : RxLifecycleAndroid.bindActivity(this.lifecycleSubject);
    }

    /**
     * Returning true keeps onCreate from applying the common AppCompat theme.
     */
    public boolean disableSetCommonTheme() {
        return false;
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<ActivityEvent> lifecycle() {
        Object result = PatchProxy.apply(this, BaseKSFragmentActivity.class, "2");
        return result != PatchProxyResult.class ? (Observable) result : this.lifecycleSubject.hide();
    }

    @Override
    @CallSuper
    public void onBackPressed() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "12")) {
            return;
        }
        // super.onBackPressed runs only when no registered handler consumed the press, so a true
        // result from the chain blocks the default back-stack pop or finish.
        if (!this.mBackPressDelete.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, BaseKSFragmentActivity.class, "7")) {
            return;
        }
        try {
            // Cleared before super.onCreate so the superclass finds nothing to restore.
            disableFragmentRestore(bundle);
            super.onCreate(bundle);
            this.lifecycleSubject.onNext(ActivityEvent.CREATE);
            if (!disableSetCommonTheme()) {
                // Applied after super.onCreate; a subclass that overrides disableSetCommonTheme to
                // return true keeps its own theme.
                setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            }
        } catch (Throwable th) {
            // Any throwable during creation finishes the activity and is reported through Logger
            // instead of propagating.
            finish();
            Logger.handleException(th);
        }
    }

    @Override
    @CallSuper
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "16")) {
            return;
        }
        // Teardown events go out before the superclass call, so bound streams end while the
        // activity is still intact.
        this.lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onPause() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "10")) {
            return;
        }
        // PAUSE precedes super.onPause for the same reason as DESTROY.
        this.lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onResume() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "9")) {
            return;
        }
        super.onResume();
        this.lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, BaseKSFragmentActivity.class, "5")) {
            return;
        }
        super.onSaveInstanceState(bundle);
        // Runs after super so that the state the superclass just wrote, fragment state included,
        // is discarded.
        disableFragmentRestore(bundle);
    }

    @Override
    @CallSuper
    public void onStart() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "8")) {
            return;
        }
        super.onStart();
        this.lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    public void onStop() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "11")) {
            return;
        }
        this.lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    public void removeBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSFragmentActivity.class, "15")) {
            return;
        }
        this.mBackPressDelete.removeBackPressable(backPressable);
    }

    public void addBackPressable(BackPressable backPressable, int priority) {
        if (PatchProxy.applyVoidObjectInt(BaseKSFragmentActivity.class, "14", this, backPressable, priority)) {
            return;
        }
        // priority is handed to BackPressDelete unchanged.
        this.mBackPressDelete.addBackPressable(backPressable, priority);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent activityEvent) {
        Object result = PatchProxy.applyOneRefs(activityEvent, this, BaseKSFragmentActivity.class, "3");
        // The returned transformer ends the stream when lifecycleSubject emits activityEvent.
        return result != PatchProxyResult.class ? (LifecycleTransformer) result : RxLifecycle.bindUntilEvent(this.lifecycleSubject, activityEvent);
    }

    @NotNull
    public LifecycleOwner getLifecycleOwner() {
        // FragmentActivity is itself a LifecycleOwner, so the activity returns itself.
        return this;
    }
}
