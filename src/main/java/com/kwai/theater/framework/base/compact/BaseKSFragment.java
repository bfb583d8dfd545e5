/*
 * Base fragment that adds three things to KSFragment: an RxLifecycle event stream, two visibility
 * models, and a deferred start of the page's main work. Each lifecycle callback calls super and
 * then pushes its FragmentEvent into a BehaviorSubject. The legacy model is driven by onResume,
 * onPause, onHiddenChanged, setUserVisibleHint and onViewCreated, and reports through
 * onVisible/onInVisible to FragmentVisibleDelete listeners. The newer model in checkVisibility
 * combines the parent's visibility, super.isVisible() and the user-visible hint into the field
 * visible, then pushes each change to registered OnFragmentVisibilityChangedListeners such as
 * child BaseKSFragments. Most methods first ask PatchProxy, and when it supplies a result they
 * return it and skip their own body.
 */
package com.kwai.theater.framework.base.compact;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.delete.FragmentVisibleDelete;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.base.compact.listener.OnFragmentVisibilityChangedListener;
import com.kwai.theater.framework.base.compact.monitor.launch.IPageLaunchMonitor;
import com.kwai.theater.framework.base.compact.monitor.launch.PageLaunchMonitor;
import com.kwai.theater.framework.base.compact.utils.ComponentDestroyer;
import com.kwai.theater.framework.core.launch.LaunchHelper;
import com.kwai.theater.framework.core.preload.PreloadCallback;
import com.kwai.theater.framework.core.preload.PreloadManager;
import com.kwai.theater.api.core.compact.back.BackPressDelete;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.velbeno.gifshow.log.ILogPage;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import logpage.LogPageDefaults;

public abstract class BaseKSFragment extends KSFragment implements BackPressable, ILogPage, LifecycleProvider<FragmentEvent>, View.OnAttachStateChangeListener, OnFragmentVisibilityChangedListener, PreloadCallback {
    /**
     * Bundle key that onPreCreate removes from the incoming saved state, but only when KsAdContext
     * reports an external context.
     */
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    private static final String TAG = "BaseKSFragment";
    /**
     * Parent fragment when it is a BaseKSFragment. It is set in onAttach, where this fragment also
     * subscribes to the parent's visibility changes, and it is cleared at the end of onDetach.
     * When it is null, checkVisibility uses parentActivityVisible instead.
     */
    private BaseKSFragment localParentFragment;
    /**
     * Wrapped context returned by getContext and used for every inflation here. getOnAttach sets
     * it from the attach context, then onCreate replaces it with the wrapped activity.
     */
    public Context mContext;
    private BackPressDelete mBackPressDelete;
    /**
     * Root view. onCreateView builds it only while it is null, so later view creations reuse the
     * same instance. findViewById throws while it is still null.
     */
    public ViewGroup mContainerView;
    private FragmentVisibleDelete mFragmentVisibleDelete;
    /**
     * True from onViewCreated until onDestroyView; the legacy hint logic only reports changes
     * while it is set.
     */
    private boolean isCreated;
    /**
     * Legacy copy of the user-visible hint. It is written only when enableSetUserVisibleHint() is
     * true and is unrelated to super.isVisible().
     */
    private boolean isVisible;
    /**
     * Cleared after the first onResume in hint mode, so that first resume reports onVisible(false)
     * and later ones report onVisible(true).
     */
    private boolean mIsFirstResume;
    /**
     * What onVisible/onInVisible last reported; it keeps the legacy callbacks from repeating the
     * same state.
     */
    private boolean isFragmentVisible;
    /**
     * Set when setUserVisibleHint changes isVisible and cleared by onVisible/onInVisible. It makes
     * the next legacy report pass false instead of true.
     */
    private boolean mHasUserVisibleChanged;
    /**
     * True after onResume and false after onPause. checkVisibility reads it only when there is no
     * BaseKSFragment parent.
     */
    private boolean parentActivityVisible;
    /**
     * Result of the newer visibility model; isFragmentVisible() returns this value, not the field
     * isFragmentVisible.
     */
    private boolean visible;
    /**
     * Guards onMainStart so it runs at most once per created view; onDestroyView resets it.
     */
    private boolean hasLoad;
    public IPageLaunchMonitor mPageLaunchMonitor;
    /**
     * Set to false while lazy start is pending and back to true just before the deferred
     * onMainStart.
     */
    public boolean shouldCreatePresenterNow;
    private List<OnFragmentVisibilityChangedListener> listeners;
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so bindToLifecycle can
     * tell which stage the fragment is in.
     */
    private BehaviorSubject<FragmentEvent> lifecycleSubject;

    public BaseKSFragment() {
        // When PatchProxy handles the constructor, none of the fields below are initialised.
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "3")) {
            return;
        }
        this.mBackPressDelete = new BackPressDelete();
        this.mFragmentVisibleDelete = new FragmentVisibleDelete();
        this.isCreated = false;
        this.isVisible = false;
        this.mIsFirstResume = true;
        this.isFragmentVisible = false;
        this.mHasUserVisibleChanged = false;
        this.parentActivityVisible = false;
        this.visible = false;
        this.hasLoad = false;
        this.shouldCreatePresenterNow = true;
        this.listeners = new ArrayList<>();
        this.lifecycleSubject = BehaviorSubject.create();
    }

    /**
     * Subclasses return true to opt into lazy start. It only takes effect while
     * LaunchHelper.lazyFunctionOpen() is also true; see enableLazyWithConfig.
     */
    public boolean enableLazy() {
        return false;
    }

    /**
     * Hook for the page's main work. It is called at most once per view, either directly from
     * onViewCreated or later from checkAndStartMain in lazy mode.
     */
    public void onMainStart() {
    }

    /**
     * Deferred start for lazy mode, reached from onVisibilityChanged(true) and preload. It sets
     * shouldCreatePresenterNow back to true before onMainStart, and hasLoad turns repeated calls
     * into no-ops.
     */
    private void checkAndStartMain() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "43")) {
            return;
        }
        if (!this.hasLoad) {
            setShouldCreatePresenterNow(true);
            onMainStart();
            this.hasLoad = true;
        }
    }

    /**
     * The argument only serves as a quick exit: if it already equals visible, nothing is
     * recomputed. Otherwise the combined value is recomputed from scratch. Example: visible is
     * false and onResume passes true; with the parent visible, super.isVisible() true and the hint
     * true, visible becomes true and onVisibilityChanged(true) fires. If the hint is false, the
     * combined value stays false and no callback runs. Exceptions are logged, and visible is left
     * as it was.
     */
    private void checkVisibility(boolean newVisible) {
        if (PatchProxy.applyVoidBoolean(BaseKSFragment.class, "40", this, newVisible)) {
            return;
        }
        try {
            if (newVisible == this.visible) {
                return;
            }
            BaseKSFragment baseKSFragment = this.localParentFragment;
            // A BaseKSFragment parent is asked for its combined visibility, so hiding a parent
            // hides its whole subtree. Without one, the activity's resume state is used.
            boolean parentVisible = baseKSFragment == null ? this.parentActivityVisible : baseKSFragment.isFragmentVisible();
            boolean viewVisible = super.isVisible();
            boolean userVisibleHint = getUserVisibleHint();
            boolean combinedVisible = parentVisible && viewVisible && userVisibleHint;
            if (combinedVisible != this.visible) {
                this.visible = combinedVisible;
                onVisibilityChanged(combinedVisible);
            }
        } catch (Exception e) {
            Logger.e(TAG, "checkVisibility", e);
        }
    }

    /**
     * Back handlers live in BackPressDelete; onBackPressed returns whatever the delegate returns.
     */
    public void addBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSFragment.class, "33")) {
            return;
        }
        this.mBackPressDelete.addBackPressable(backPressable);
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        Object result = PatchProxy.apply(this, BaseKSFragment.class, "4");
        // hide() exposes the subject only as an Observable, so callers cannot push lifecycle
        // events.
        return result != PatchProxyResult.class ? (Observable) result : this.lifecycleSubject.hide();
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        Object result = PatchProxy.apply(this, BaseKSFragment.class, "6");
        // bindFragment ends the stream at the event opposite the current one; for example, a
        // stream subscribed after RESUME completes on PAUSE.
        return result != PatchProxyResult.class ? (LifecycleTransformer) result : RxLifecycleAndroid.bindFragment(this.lifecycleSubject);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent fragmentEvent) {
        Object result = PatchProxy.applyOneRefs(fragmentEvent, this, BaseKSFragment.class, "5");
        // Completes the bound stream when the given event is emitted, whatever the stage is at
        // subscription time.
        return result != PatchProxyResult.class ? (LifecycleTransformer) result : RxLifecycle.bindUntilEvent(this.lifecycleSubject, fragmentEvent);
    }

    /**
     * First choice in onCreateView. Returning null falls back to getLayoutResId().
     */
    public ViewGroup createViewByChild(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return null;
    }

    public boolean enableLazyWithConfig() {
        Object result = PatchProxy.apply(this, BaseKSFragment.class, "18");
        // Lazy start needs both the subclass opt-in and the global switch. Because it is
        // re-evaluated on each call, onViewCreated and onVisibilityChanged can disagree if the
        // switch changes.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : enableLazy() && LaunchHelper.lazyFunctionOpen();
    }

    /**
     * When false, onResume and onPause always report onVisible(true)/onInVisible(true), and the
     * hint reaches only checkVisibility.
     */
    public boolean enableSetUserVisibleHint() {
        return false;
    }

    public final <T extends View> T findViewById(int id) {
        Object result = PatchProxy.applyInt(BaseKSFragment.class, "19", this, id);
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // Lookups only search mContainerView, so calling before onCreateView throws instead of
        // returning null.
        if (this.mContainerView == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this View");
        }
        return (T) this.mContainerView.findViewById(id);
    }

    public void finishActivity() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "31")) {
            return;
        }
        // Does nothing when the fragment has no activity.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Fixed logging category; the logging getters below either return constants or defer to
     * LogPageDefaults.
     */
    @Override
    public int getCategory() {
        return 1;
    }

    @Override
    public boolean getCoPage() {
        return LogPageDefaults.getCoPage(this);
    }

    @Override
    public ClientContent.ContentPackage getContentPackage() {
        return null;
    }

    @Override
    public ClientContent.ContentPackage getContentPackageOnLeave() {
        return null;
    }

    @Override
    @Nullable
    public Context getContext() {
        // Returns the wrapped context, not the host's context, and is null before attach.
        return this.mContext;
    }

    @Override
    public ClientContentWrapper.ContentWrapper getContentWrapper() {
        return LogPageDefaults.getContentWrapper(this);
    }

    @Override
    public ClientEvent.ElementPackage getElementPackage() {
        return LogPageDefaults.getElementPackage(this);
    }

    @Override
    public ClientEvent.ExpTagTrans getEntryExpTagTrans() {
        return LogPageDefaults.getEntryExpTagTrans(this);
    }

    @Override
    public ClientEvent.ExpTagTrans getExpTagTrans() {
        return LogPageDefaults.getExpTagTrans(this);
    }

    /**
     * Returns null when there is no activity or it is not a FragmentActivity.
     */
    public FragmentActivity getFragmentActivity() {
        Object result = PatchProxy.apply(this, BaseKSFragment.class, "10");
        if (result != PatchProxyResult.class) {
            return (FragmentActivity) result;
        }
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity) {
            return (FragmentActivity) activity;
        }
        return null;
    }

    @Override
    public Activity getHostActivity() {
        return LogPageDefaults.getHostActivity(this);
    }

    /**
     * Zero means no layout. If createViewByChild also returns null, onCreateView inflates the
     * empty page and reports it.
     */
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public LayoutInflater getLayoutInflater(LayoutInflater layoutInflater) {
        Object result = PatchProxy.applyOneRefs(layoutInflater, this, BaseKSFragment.class, "12");
        // The supplied inflater is ignored, so views are inflated from the wrapped mContext.
        return result != PatchProxyResult.class ? (LayoutInflater) result : LayoutInflater.from(this.mContext);
    }

    @Override
    public String getLogExtraName() {
        return LogPageDefaults.getLogExtraName(this);
    }

    @Override
    public Context getOnAttach(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, BaseKSFragment.class, "7");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        // Stores the wrapped attach context so getContext works before onCreate runs.
        this.mContext = WrapperUtils.wrapContextIfNeed(context);
        return this.mContext;
    }

    @Override
    public Activity getOnAttach(Activity activity) {
        return activity;
    }

    @Override
    public int getPage() {
        return 0;
    }

    /**
     * Page name that keys the launch monitor and the preload matching. With this empty default,
     * onCreate creates no launch monitor.
     */
    @Override
    public String getPage2() {
        return "";
    }

    @Override
    public int getPageContainerType() {
        return LogPageDefaults.getPageContainerType(this);
    }

    @Override
    public String getPageParams() {
        return null;
    }

    @Override
    public String getScene() {
        return "";
    }

    @Override
    public int getSubPage() {
        return LogPageDefaults.getSubPage(this);
    }

    @Override
    public String getSubPages() {
        return null;
    }

    @Override
    public String getTopPageSuffix() {
        return LogPageDefaults.getTopPageSuffix(this);
    }

    /**
     * Children read this in their own checkVisibility, so a child is never visible while this
     * returns false.
     */
    public boolean isFragmentVisible() {
        return this.visible;
    }

    public void onActivityVisibilityChanged(boolean visible) {
        if (PatchProxy.applyVoidBoolean(BaseKSFragment.class, "38", this, visible)) {
            return;
        }
        // Stored before checkVisibility runs, because checkVisibility reads this field when there
        // is no BaseKSFragment parent.
        this.parentActivityVisible = visible;
        checkVisibility(visible);
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, BaseKSFragment.class, "8")) {
            return;
        }
        super.onAttach(context);
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
        // Registers with a BaseKSFragment parent so that the parent's onVisibilityChanged reaches
        // this fragment through onFragmentVisibilityChanged.
        KSFragment parentFragment = getParentFragment();
        if (parentFragment != null && (parentFragment instanceof BaseKSFragment)) {
            this.localParentFragment = (BaseKSFragment) parentFragment;
            this.localParentFragment.addOnVisibilityChangedListener(this);
        }
        checkVisibility(true);
    }

    @Override
    public boolean onBackPressed() {
        Object result = PatchProxy.apply(this, BaseKSFragment.class, "32");
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : this.mBackPressDelete.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, BaseKSFragment.class, "15")) {
            return;
        }
        super.onCreate(bundle);
        // Replaces the attach-time context with the wrapped activity, so mContext follows the
        // activity from here on.
        this.mContext = WrapperUtils.wrapContextIfNeed(getActivity());
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
        String page2 = getPage2();
        // Unnamed pages get no launch monitor; mPageLaunchMonitor stays null, and onViewCreated
        // checks for that.
        if (TextUtils.isEmpty(page2)) {
            return;
        }
        this.mPageLaunchMonitor = PageLaunchMonitor.Companion.create(page2);
        this.mPageLaunchMonitor.onFragmentCreate();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object result = PatchProxy.applyThreeRefs(layoutInflater, viewGroup, bundle, this, BaseKSFragment.class, "16");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(this.mContext);
        // Order of choice: keep an existing root, otherwise ask createViewByChild, otherwise
        // inflate getLayoutResId() when it is non-zero.
        if (this.mContainerView == null && (this.mContainerView = createViewByChild(layoutInflaterFrom, viewGroup, bundle)) == null && getLayoutResId() != 0) {
            this.mContainerView = (ViewGroup) layoutInflaterFrom.inflate(getLayoutResId(), viewGroup, false);
        }
        if (this.mContainerView == null) {
            // Fallback: the empty page is inflated and a NullPointerException naming the class is
            // reported rather than thrown, so a view is still returned.
            this.mContainerView = (ViewGroup) layoutInflaterFrom.inflate(R.layout.empty_page_layout, viewGroup, false);
            ServiceProvider.reportSdkCaughtException(new NullPointerException("mContainerView is null " + getClass().getName()));
        }
        return this.mContainerView;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "29")) {
            return;
        }
        super.onDestroy();
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // Component teardown runs only while the fragment still has a host.
        if (getHost() != null) {
            ComponentDestroyer.destroyFragment(this.mContext, getView());
        }
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "28")) {
            return;
        }
        super.onDestroyView();
        // Resetting these lets a recreated view run onMainStart again and makes the hint logic
        // treat the fragment as not created until the next onViewCreated.
        this.isCreated = false;
        this.isVisible = false;
        this.hasLoad = false;
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "30")) {
            return;
        }
        // Unsubscribes from the parent and the preload manager before super.onDetach.
        // checkVisibility(false) runs while localParentFragment is still set, so it can still read
        // the parent; the reference is cleared only afterwards.
        BaseKSFragment baseKSFragment = this.localParentFragment;
        if (baseKSFragment != null) {
            baseKSFragment.removeOnVisibilityChangedListener(this);
        }
        PreloadManager.getInstance().removePreloadCallback(this);
        super.onDetach();
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        checkVisibility(false);
        this.localParentFragment = null;
    }

    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        // Called by the parent BaseKSFragment for each change in its combined visibility.
        if (PatchProxy.applyVoidBoolean(BaseKSFragment.class, "39", this, visible)) {
            return;
        }
        checkVisibility(visible);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(LayoutInflater layoutInflater) {
        Object result = PatchProxy.applyOneRefs(layoutInflater, this, BaseKSFragment.class, "13");
        // Same as getLayoutInflater: always inflates from the wrapped context.
        return result != PatchProxyResult.class ? (LayoutInflater) result : LayoutInflater.from(this.mContext);
    }

    @Override
    @CallSuper
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.applyVoidBoolean(BaseKSFragment.class, "23", this, hidden)) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Hide and show report to legacy listeners with false, then feed the newer model with the
        // opposite of hidden.
        if (hidden) {
            onInVisible(false);
        } else {
            onVisible(false);
        }
        checkVisibility(!hidden);
    }

    /**
     * Legacy callback. Its argument reaches FragmentVisibleDelete listeners: true from a plain
     * pause or resume, false from hide/show, a hint change or the first resume in hint mode.
     */
    @Deprecated
    @CallSuper
    public void onInVisible(boolean z) {
        this.isFragmentVisible = false;
        this.mHasUserVisibleChanged = false;
        this.mFragmentVisibleDelete.notifyFragmentInVisible(z);
    }

    @Override
    @CallSuper
    public void onPause() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "26")) {
            return;
        }
        super.onPause();
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
        // In hint mode a pause is reported only when the fragment is created, hint-visible and
        // currently reported visible. The argument is false if the hint changed since the last
        // report. Without hint mode every pause reports onInVisible(true).
        if (enableSetUserVisibleHint()) {
            if (this.isCreated && this.isVisible && this.isFragmentVisible) {
                if (this.mHasUserVisibleChanged) {
                    onInVisible(false);
                } else {
                    onInVisible(true);
                }
            }
        } else {
            onInVisible(true);
        }
        // Runs after the legacy report so that checkVisibility sees the activity as hidden.
        onActivityVisibilityChanged(false);
    }

    @Override
    public void onPreCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, BaseKSFragment.class, "14")) {
            return;
        }
        super.onPreCreate(bundle);
        // Stops unless there is saved state and the context is external; only then is the
        // fragments entry dropped.
        if (bundle == null || !ServiceProvider.get(KsAdContext.class).getIsExternal()) {
            return;
        }
        bundle.remove(FRAGMENTS_TAG);
    }

    @Override
    @CallSuper
    public void onResume() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "25")) {
            return;
        }
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
        // In hint mode, a created, hint-visible fragment not yet reported visible gets
        // onVisible(false) on its first resume or after a hint change, otherwise onVisible(true).
        // Example: first resume gives false; pause then resume with no hint change gives true. A
        // created fragment whose hint turned off gets a pending onInVisible(false).
        if (enableSetUserVisibleHint()) {
            if (this.isCreated && this.isVisible && !this.isFragmentVisible) {
                if (this.mIsFirstResume || this.mHasUserVisibleChanged) {
                    onVisible(false);
                } else {
                    onVisible(true);
                }
            } else if (this.isCreated && !this.isVisible && this.mHasUserVisibleChanged) {
                onInVisible(false);
            }
            this.mIsFirstResume = false;
        } else {
            onVisible(true);
        }
        // Runs after the legacy report; this is what lets a fragment with no BaseKSFragment parent
        // become visible.
        onActivityVisibilityChanged(true);
    }

    @Override
    @CallSuper
    public void onStart() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "24")) {
            return;
        }
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onStop() {
        if (PatchProxy.applyVoid(this, BaseKSFragment.class, "27")) {
            return;
        }
        super.onStop();
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, BaseKSFragment.class, "21")) {
            return;
        }
        // Window attach and detach affect super.isVisible(), so both re-run checkVisibility.
        checkVisibility(true);
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, BaseKSFragment.class, "17")) {
            return;
        }
        super.onViewCreated(view, bundle);
        this.isCreated = true;
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // Covers a hint and a resume that arrived before the view existed; only hint mode can set
        // isVisible here.
        if (this.isVisible && isResumed() && !this.isFragmentVisible) {
            onVisible(false);
        }
        if (this.mPageLaunchMonitor != null && getView() instanceof ViewGroup) {
            this.mPageLaunchMonitor.onFragmentViewCreated((ViewGroup) getView());
        }
        // Registers for window attach and detach so visibility follows the view.
        view.addOnAttachStateChangeListener(this);
        // In lazy mode presenters are postponed and the fragment waits for a preload call, so
        // onMainStart waits for first visibility or a matching preload.
        if (enableLazyWithConfig()) {
            setShouldCreatePresenterNow(false);
            PreloadManager.getInstance().addPreloadCallback(this);
        }
        // Without lazy mode, the main work starts now, once per view.
        if (enableLazyWithConfig() || this.hasLoad) {
            return;
        }
        onMainStart();
        this.hasLoad = true;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, BaseKSFragment.class, "22")) {
            return;
        }
        checkVisibility(false);
    }

    @CallSuper
    public void onVisibilityChanged(boolean visible) {
        if (PatchProxy.applyVoidBoolean(BaseKSFragment.class, "41", this, visible)) {
            return;
        }
        // The first time the fragment becomes visible in lazy mode, the page record is updated and
        // the deferred main work starts. This happens before listeners are told, so children see
        // this fragment already started.
        if (visible && enableLazyWithConfig()) {
            PreloadManager.getInstance().updatePageRecord(getPage2());
            checkAndStartMain();
        }
        // Listeners are notified in registration order, and each receives every change, true or
        // false.
        Iterator<OnFragmentVisibilityChangedListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onFragmentVisibilityChanged(visible);
        }
    }

    /**
     * Legacy counterpart of onInVisible; it clears the pending hint-change flag before notifying
     * listeners.
     */
    @Deprecated
    @CallSuper
    public void onVisible(boolean z) {
        this.isFragmentVisible = true;
        this.mHasUserVisibleChanged = false;
        this.mFragmentVisibleDelete.notifyFragmentVisible(z);
    }

    @Override
    public void preload(String pageName) {
        if (PatchProxy.applyVoidOneRefs(pageName, this, BaseKSFragment.class, "42")) {
            return;
        }
        // Acts only for this page's name in lazy mode while an activity and a view exist; an
        // earlier start makes this a no-op through hasLoad.
        if (TextUtils.equals(pageName, getPage2()) && enableLazyWithConfig() && getActivity() != null && getFragment() != null && getView() != null) {
            checkAndStartMain();
        }
    }

    public void removeBackPressable(BackPressable backPressable) {
        if (PatchProxy.applyVoidOneRefs(backPressable, this, BaseKSFragment.class, "35")) {
            return;
        }
        this.mBackPressDelete.removeBackPressable(backPressable);
    }

    public void setShouldCreatePresenterNow(boolean shouldCreatePresenterNow) {
        this.shouldCreatePresenterNow = shouldCreatePresenterNow;
    }

    @Override
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.applyVoidBoolean(BaseKSFragment.class, "20", this, isVisibleToUser)) {
            return;
        }
        // In hint mode a change is recorded and, if the fragment is created and resumed, reported
        // at once with false. Otherwise it waits for onResume or onViewCreated. checkVisibility
        // always runs last and reads the hint that super has just stored.
        super.setUserVisibleHint(isVisibleToUser);
        if (enableSetUserVisibleHint()) {
            if (this.isVisible != isVisibleToUser) {
                this.isVisible = isVisibleToUser;
                this.mHasUserVisibleChanged = true;
            }
            if (this.isCreated && isResumed()) {
                if (this.isVisible && !this.isFragmentVisible) {
                    onVisible(false);
                } else if (!this.isVisible && this.isFragmentVisible) {
                    onInVisible(false);
                }
            }
        }
        checkVisibility(isVisibleToUser);
    }

    public boolean shouldCreatePresenterNow() {
        return this.shouldCreatePresenterNow;
    }

    public void addBackPressable(BackPressable backPressable, int priority) {
        if (PatchProxy.applyVoidObjectInt(BaseKSFragment.class, "34", this, backPressable, priority)) {
            return;
        }
        // Overload that passes a priority to BackPressDelete; ordering is up to that delegate.
        this.mBackPressDelete.addBackPressable(backPressable, priority);
    }

    public void addFragmentVisibleListener(FragmentVisibleListener fragmentVisibleListener) {
        if (PatchProxy.applyVoidOneRefs(fragmentVisibleListener, this, BaseKSFragment.class, "36")) {
            return;
        }
        // These listeners receive only the legacy onVisible/onInVisible reports, not the combined
        // visibility.
        this.mFragmentVisibleDelete.addFragmentVisibleListener(fragmentVisibleListener);
    }

    public void removeFragmentVisibleListener(FragmentVisibleListener fragmentVisibleListener) {
        if (PatchProxy.applyVoidOneRefs(fragmentVisibleListener, this, BaseKSFragment.class, "37")) {
            return;
        }
        this.mFragmentVisibleDelete.removeFragmentVisibleListener(fragmentVisibleListener);
    }

    public void addOnVisibilityChangedListener(OnFragmentVisibilityChangedListener onFragmentVisibilityChangedListener) {
        if (PatchProxy.applyVoidOneRefs(onFragmentVisibilityChangedListener, this, BaseKSFragment.class, "1")) {
            return;
        }
        // Listeners for the combined visibility. The list allows duplicates, so a listener added
        // twice is called twice, and each remove takes out one entry.
        this.listeners.add(onFragmentVisibilityChangedListener);
    }

    public void removeOnVisibilityChangedListener(OnFragmentVisibilityChangedListener onFragmentVisibilityChangedListener) {
        if (PatchProxy.applyVoidOneRefs(onFragmentVisibilityChangedListener, this, BaseKSFragment.class, "2")) {
            return;
        }
        this.listeners.remove(onFragmentVisibilityChangedListener);
    }

    @Override
    @Nullable
    public Context getContext(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, BaseKSFragment.class, "11");
        // Wraps the given context rather than returning mContext.
        return result != PatchProxyResult.class ? (Context) result : WrapperUtils.wrapContextIfNeed(context);
    }

    public BaseKSFragmentActivity getActivity2() {
        Object result = PatchProxy.apply(this, BaseKSFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return (BaseKSFragmentActivity) result;
        }
        Activity activity = getActivity();
        // A HomeActivity host throws instead of returning null. Otherwise the result is the
        // FragmentActivity's proxy when that proxy is a BaseKSFragmentActivity, and null in every
        // other case.
        if (activity instanceof HomeActivity) {
            throw new RuntimeException("activity is HomeActivity not BaseKSFragmentActivity");
        }
        if (activity instanceof FragmentActivity) {
            IFragmentActivityProxy fragmentActivityProxy = WrapperUtils.getFragmentActivityProxy((FragmentActivity) activity);
            if (fragmentActivityProxy instanceof BaseKSFragmentActivity) {
                return (BaseKSFragmentActivity) fragmentActivityProxy;
            }
            return null;
        }
        return null;
    }
}
