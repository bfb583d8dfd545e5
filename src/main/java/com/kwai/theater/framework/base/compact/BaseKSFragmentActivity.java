/*
 * Provides an abstract fragment-activity base that works through the IFragmentActivityProxy
 * callbacks, wrapping the attach context, resources, inflater and intents via WrapperUtils and
 * applying DensityAdapter target density. Lifecycle callbacks push ActivityEvent values into a
 * BehaviorSubject, and RxLifecycle transformers read it to end subscriptions at matching events.
 * Back presses go to a BackPressDelete chain before the default handling. Saved-state bundles are
 * cleared both when state is saved and before creation, so fragments are never restored. The order
 * of calls matters: getAttachContext sets mBaseContext for getLayoutInflater, onCreate sets
 * mContext, and setContentView inflates with mContext and stores the mRootView that findViewById
 * searches first.
 */
package com.kwai.theater.framework.base.compact;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.base.compact.R;
import com.kwai.theater.framework.base.compact.utils.ComponentDestroyer;
import com.kwai.theater.framework.core.density.DensityAdapter;
import com.kwai.theater.api.core.compact.back.BackPressDelete;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import org.jetbrains.annotations.NotNull;

public abstract class BaseKSFragmentActivity extends IFragmentActivityProxy implements LifecycleProvider<ActivityEvent> {
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    private static final String WINDOW_HIERARCHY_TAG = "android:viewHierarchyState";
    /**
     * Wrapped attach context, set in getAttachContext and used by getLayoutInflater; it stays null
     * until attach has run.
     */
    private Context mBaseContext;
    /**
     * Wrapped activity context, set only when onCreate gets past the init check; setContentView
     * inflates with it.
     */
    public Context mContext;
    /**
     * Root view from setContentView; findViewById dereferences it, so it must be set before any
     * view lookup.
     */
    public View mRootView;
    /**
     * Holds the registered BackPressable handlers that onBackPressed consults before the default
     * back handling.
     */
    private BackPressDelete mBackPressDelete;
    /**
     * BehaviorSubject replays the latest event to each new subscriber, so a late binder still
     * learns the current lifecycle stage.
     */
    private BehaviorSubject<ActivityEvent> lifecycleSubject;

    public abstract String getPageName();

    public BaseKSFragmentActivity() {
        // When PatchProxy reports the call as handled, the method returns before running its own
        // body; the same pattern opens most methods here.
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "1")) {
            return;
        }
        this.mBackPressDelete = new BackPressDelete();
        this.lifecycleSubject = BehaviorSubject.create();
    }

    public void addBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSFragmentActivity.class, "23")) {
            return;
        }
        this.mBackPressDelete.addBackPressable(backPressable);
    }

    /**
     * The position is passed through to BackPressDelete unchanged, so the handler's place in the
     * chain follows that class's ordering rules.
     */
    public void addBackPressable(BackPressable backPressable, int position) {
        if (PatchProxy.applyVoidObjectInt(BaseKSFragmentActivity.class, "24", this, backPressable, position)) {
            return;
        }
        this.mBackPressDelete.addBackPressable(backPressable, position);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // PatchProxyResult.class acts as the marker for no replacement result; any other value is
        // cast and returned instead of the normal result.
        Object result = PatchProxy.apply(this, BaseKSFragmentActivity.class, "4");
        // bindActivity ends the stream at the event that matches the latest one emitted:
        // subscribing after START completes at STOP, and after RESUME completes at PAUSE.
        return result != PatchProxyResult.class ? (LifecycleTransformer) result : RxLifecycleAndroid.bindActivity(this.lifecycleSubject);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, BaseKSFragmentActivity.class, "3");
        // The stream completes when the subject emits the given event; for example, with DESTROY
        // it runs until onDestroy.
        return result != PatchProxyResult.class ? (LifecycleTransformer) result : RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    @Override
    public Context createConfigurationContext(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, BaseKSFragmentActivity.class, "9");
        return result != PatchProxyResult.class ? (Context) result : WrapperUtils.wrapContextIfNeed(context);
    }

    /**
     * Clearing the bundle drops the saved fragment and view-hierarchy entries, so a recreated
     * activity starts with no restored fragments; a null bundle is ignored.
     */
    private void disableFragmentRestore(Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, BaseKSFragmentActivity.class, "15")) {
            return;
        }
        if (bundle != null) {
            bundle.clear();
        }
    }

    @Override
    @CallSuper
    public <T extends View> T findViewById(int id) {
        Object result = PatchProxy.applyInt(BaseKSFragmentActivity.class, "28", this, id);
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // The content root is searched first and the window's own hierarchy is the fallback, so
        // views outside mRootView can still be found.
        View view = this.mRootView.findViewById(id);
        if (view != null) {
            return (T) view;
        }
        return (T) super.findViewById(id);
    }

    @Override
    public Context getAttachContext(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, BaseKSFragmentActivity.class, "6");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        // The wrapped context is kept for the inflater, while DensityAdapter receives the context
        // as it was passed in.
        this.mBaseContext = WrapperUtils.wrapContextIfNeed(context);
        DensityAdapter.wrapContext(context);
        return this.mBaseContext;
    }

    @Override
    @CallSuper
    public Intent getIntent2(Intent intent) {
        Object result = PatchProxy.applyOneRefs(intent, this, BaseKSFragmentActivity.class, "27");
        if (result != PatchProxyResult.class) {
            return (Intent) result;
        }
        // The intent is changed in place and the same instance is returned.
        WrapperUtils.wrapIntentPluginClassLoader(intent);
        return intent;
    }

    @Override
    public LayoutInflater getLayoutInflater(LayoutInflater layoutInflater) {
        Object result = PatchProxy.applyOneRefs(layoutInflater, this, BaseKSFragmentActivity.class, "7");
        // Ignores the supplied inflater and builds one from mBaseContext, so inflated views see
        // the wrapped context.
        return result != PatchProxyResult.class ? (LayoutInflater) result : LayoutInflater.from(this.mBaseContext);
    }

    @NotNull
    public LifecycleOwner getLifecycleOwner() {
        Object result = PatchProxy.apply(this, BaseKSFragmentActivity.class, "5");
        // Returns the hosting activity cast to FragmentActivity, which implements LifecycleOwner.
        return result != PatchProxyResult.class ? (LifecycleOwner) result : (FragmentActivity) getActivity();
    }

    @Override
    public Resources getResources(Resources resources) {
        Object result = PatchProxy.applyOneRefs(resources, this, BaseKSFragmentActivity.class, "11");
        if (result != PatchProxyResult.class) {
            return (Resources) result;
        }
        // In external mode the resources from WrapperUtils replace the ones passed in; in both
        // branches the target density is set before the resources are returned.
        if (ServiceProvider.get(KsAdContext.class).getIsExternal()) {
            Resources resources2 = WrapperUtils.getResources();
            DensityAdapter.setActivityTargetDensity(resources2);
            return resources2;
        }
        DensityAdapter.setActivityTargetDensity(resources);
        return resources;
    }

    @Override
    public int getThemeId(int defaultThemeId) {
        // defaultThemeId is ignored, so this base always uses the same no-action-bar theme unless
        // a subclass overrides it.
        return R.style.Theme_AppCompat_Light_NoActionBar;
    }

    public boolean isFinishing() {
        Object result = PatchProxy.apply(this, BaseKSFragmentActivity.class, "30");
        // A missing host activity counts as finishing, so callers treat a detached page as going
        // away.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : getActivity() == null || getActivity().isFinishing();
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        Object result = PatchProxy.apply(this, BaseKSFragmentActivity.class, "2");
        // hide() exposes the events read-only, so subscribers cannot push events into the subject.
        return result != PatchProxyResult.class ? (Observable) result : this.lifecycleSubject.hide();
    }

    @Override
    public void onAttachFragment(KSFragment fragment) {
        if (PatchProxy.applyVoidOneRefs(fragment, this, BaseKSFragmentActivity.class, "10")) {
            return;
        }
        super.onAttachFragment(fragment);
    }

    @Override
    @CallSuper
    public void onBackPressed() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "22")) {
            return;
        }
        // The interaction is logged before any handler runs, so every back press is recorded even
        // when a handler consumes it.
        RunLogTrace.INSTANCE.recordUserInteraction("system_back", "back", null);
        // True means a registered handler consumed the press, and the default back action is
        // skipped.
        if (this.mBackPressDelete.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, BaseKSFragmentActivity.class, "16")) {
            return;
        }
        try {
            // If SDK initialisation has not finished, the activity finishes without calling
            // super.onCreate, so CREATE is never emitted and mContext stays null.
            if (!ServiceProvider.get(KsAdContext.class).hasInitFinish()) {
                finish();
                return;
            }
            super.onCreate(bundle);
            this.lifecycleSubject.onNext(ActivityEvent.CREATE);
            // The theme is set after super.onCreate and before mContext is wrapped, so the wrapped
            // context carries this theme.
            getActivity().setTheme(getThemeId(R.style.Theme_AppCompat_Light_NoActionBar));
            this.mContext = WrapperUtils.wrapContextIfNeed(getActivity());
        } catch (Throwable throwable) {
            finish();
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    @Override
    @CallSuper
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "26")) {
            return;
        }
        // Teardown events (PAUSE, STOP, DESTROY) are emitted before the super call and start
        // events after it, so bound streams only run while the activity is fully in that state.
        this.lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        // Wrapper cleanup and component destruction run after super.onDestroy, when the activity's
        // own teardown is complete.
        WrapperUtils.onDestroy(getActivity());
        ComponentDestroyer.destroyActivity(getActivity(), getWindow());
    }

    @Override
    @CallSuper
    public void onPause() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "19")) {
            return;
        }
        this.lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onPreConfigurationChanged(Configuration configuration) {
        if (PatchProxy.applyVoidOneRefs(configuration, this, BaseKSFragmentActivity.class, "12")) {
            return;
        }
        super.onPreConfigurationChanged(configuration);
        // The density is applied again to the activity resources after super processes the new
        // configuration.
        DensityAdapter.setActivityTargetDensity(getActivity().getResources());
    }

    @Override
    @CallSuper
    public void onPreCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, BaseKSFragmentActivity.class, "13")) {
            return;
        }
        super.onPreCreate(bundle);
        // The bundle is cleared only after super has seen it, so super still gets the incoming
        // state before the fragment entries are dropped.
        disableFragmentRestore(bundle);
    }

    @Override
    public void onPreCreateConfigurationContext(Configuration configuration) {
        if (PatchProxy.applyVoidOneRefs(configuration, this, BaseKSFragmentActivity.class, "8")) {
            return;
        }
        super.onPreCreateConfigurationContext(configuration);
    }

    @Override
    public void onPreStartActivity(Intent intent) {
        if (PatchProxy.applyVoidOneRefs(intent, this, BaseKSFragmentActivity.class, "29")) {
            return;
        }
        super.onPreStartActivity(intent);
        if (intent != null) {
            // The launch time uses the uptime clock, which excludes deep sleep, so a receiver
            // reading SystemClock.uptimeMillis can compute the elapsed start time from the same
            // clock.
            intent.putExtra("key_start_time", SystemClock.uptimeMillis());
        }
    }

    @Override
    @CallSuper
    public void onResume() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "18")) {
            return;
        }
        super.onResume();
        this.lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, BaseKSFragmentActivity.class, "14")) {
            return;
        }
        super.onSaveInstanceState(bundle);
        // The bundle is cleared right after super writes into it, so no fragment or view state
        // survives recreation.
        disableFragmentRestore(bundle);
    }

    @Override
    @CallSuper
    public void onStart() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "17")) {
            return;
        }
        super.onStart();
        this.lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    public void onStop() {
        if (PatchProxy.applyVoid(this, BaseKSFragmentActivity.class, "20")) {
            return;
        }
        this.lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    public void removeBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSFragmentActivity.class, "25")) {
            return;
        }
        this.mBackPressDelete.removeBackPressable(backPressable);
    }

    @Override
    public void setContentView(int layoutResId) {
        if (PatchProxy.applyVoidInt(BaseKSFragmentActivity.class, "21", this, layoutResId)) {
            return;
        }
        // The layout is inflated with the wrapped mContext and no parent, and the result is kept
        // as mRootView for findViewById.
        View rootView = WrapperUtils.inflate(this.mContext, layoutResId, null);
        this.mRootView = rootView;
        super.setContentView(rootView);
    }
}
