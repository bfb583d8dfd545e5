/*
 * Provides a plain fragment base with three jobs: it inflates a layout id into a cached container
 * view, publishes each lifecycle step as a FragmentEvent on a BehaviorSubject for RxLifecycle
 * binding, and answers back presses through a BackPressDelete chain. Each lifecycle callback
 * pushes its event after its superclass call. lifecycle(), bindToLifecycle() and bindUntilEvent()
 * all read that one subject. Because the class is itself a BackPressable, an activity or a parent
 * can register it, and onBackPressed then passes the request down to the handlers added here. Most
 * methods first ask PatchProxy and return its result when it reports the call handled.
 */
package com.kwai.theater.api.core.compact;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.compact.back.BackPressDelete;
import com.kwai.theater.api.core.compact.back.BackPressable;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class BaseKSFragment extends Fragment implements BackPressable, LifecycleProvider<FragmentEvent> {
    /**
     * Child-fragment state key that onCreate removes before the superclass can restore it.
     */
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    private BackPressDelete mBackPressDelete;
    /**
     * Holds the view built by the first onCreateView; public so subclasses can reach it.
     */
    public ViewGroup mContainerView;
    /**
     * Shared by every lifecycle callback and by the binding methods; it replays the most recent
     * event to late subscribers.
     */
    private BehaviorSubject<FragmentEvent> lifecycleSubject;

    public BaseKSFragment() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "1")) {
            return;
        }
        this.mBackPressDelete = new BackPressDelete();
        this.lifecycleSubject = BehaviorSubject.create();
    }

    public void addBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSFragment.class, "18")) {
            return;
        }
        this.mBackPressDelete.addBackPressable(backPressable);
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        Object result = PatchProxy.apply(this, BaseKSFragment.class, "2");
        // hide() hands out the stream without letting callers push events into the subject.
        return result != PatchProxyResult.class ? (Observable) result : this.lifecycleSubject.hide();
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, BaseKSFragment.class, "8")) {
            return;
        }
        super.onViewCreated(view, bundle);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    /**
     * Ends the host activity, and does nothing when the fragment currently has no activity, for
     * example before attach or after detach.
     */
    public void finishActivity() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "16")) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Default layout id of 0; onCreateView inflates whatever this returns, so a subclass that
     * shows a layout overrides it.
     */
    public int getLayoutResId() {
        return 0;
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        Object result = PatchProxy.apply(this, BaseKSFragment.class, "4");
        // Ends bound streams at the event mirroring the one current at subscription; for example,
        // subscribed after RESUME a stream completes at PAUSE.
        return result != PatchProxyResult.class ? (LifecycleTransformer) result : RxLifecycleAndroid.bindFragment(this.lifecycleSubject);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, BaseKSFragment.class, "5")) {
            return;
        }
        super.onAttach(context);
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public boolean onBackPressed() {
        Object result = PatchProxy.apply(this, BaseKSFragment.class, "17");
        // Returns the chain's answer, so whoever registered this fragment can run its own back
        // action when the answer is false.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : this.mBackPressDelete.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, BaseKSFragment.class, "6")) {
            return;
        }
        // As in the dialog base, the saved child-fragment state is removed before super.onCreate,
        // so the superclass never restores those nested fragments.
        if (bundle != null) {
            bundle.remove(FRAGMENTS_TAG);
        }
        super.onCreate(bundle);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object result = PatchProxy.applyThreeRefs(layoutInflater, viewGroup, bundle, this, BaseKSFragment.class, "7");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // In an external run, the passed inflater is swapped for one built from ApiEnv's
        // application context, so the layout is inflated with that context's resources and theme.
        if (ApiEnv.isExternalRun()) {
            layoutInflater = LayoutInflater.from(ApiEnv.getAppContext());
        }
        // Built once; when onCreateView runs again after onDestroyView, it returns the same
        // container instead of inflating again.
        if (this.mContainerView == null) {
            // attachToRoot false leaves adding the view to the fragment manager; viewGroup only
            // supplies layout parameters.
            this.mContainerView = (ViewGroup) layoutInflater.inflate(getLayoutResId(), viewGroup, false);
        }
        return this.mContainerView;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "14")) {
            return;
        }
        super.onDestroy();
        // DESTROY is published only once the superclass has finished its own teardown.
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "13")) {
            return;
        }
        super.onDestroyView();
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "15")) {
            return;
        }
        super.onDetach();
        // DETACH follows super.onDetach here, the reverse of the order in the dialog base.
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
    }

    @Override
    @CallSuper
    public void onPause() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "11")) {
            return;
        }
        super.onPause();
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    @Override
    @CallSuper
    public void onResume() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "10")) {
            return;
        }
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onStart() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "9")) {
            return;
        }
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onStop() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "12")) {
            return;
        }
        super.onStop();
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    public void removeBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSFragment.class, "20")) {
            return;
        }
        this.mBackPressDelete.removeBackPressable(backPressable);
    }

    public void addBackPressable(BackPressable backPressable, int priority) {
        if (PatchProxy.applyVoidObjectInt(BaseKSFragment.class, "19", this, backPressable, priority)) {
            return;
        }
        // priority is forwarded as is for BackPressDelete to interpret.
        this.mBackPressDelete.addBackPressable(backPressable, priority);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent fragmentEvent) {
        Object result = PatchProxy.applyOneRefs(fragmentEvent, this, BaseKSFragment.class, "3");
        // The returned transformer terminates the stream when lifecycleSubject emits
        // fragmentEvent.
        return result != PatchProxyResult.class ? (LifecycleTransformer) result : RxLifecycle.bindUntilEvent(this.lifecycleSubject, fragmentEvent);
    }
}
