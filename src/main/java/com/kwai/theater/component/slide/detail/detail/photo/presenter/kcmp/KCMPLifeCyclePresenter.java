/*
 * Maps four signals onto pause and resume of mContextCodeHandler: selection attach and detach,
 * detail-fragment pause and resume, home-page visibility, and pause and resume of the host
 * activity. A pause signal calls onPause directly. Resume goes through notifyKCMPOnResume, which
 * acts only when mIsAttached, mIsFragmentActive and mIsVisible are all true. Activity events
 * change no flag and only pass through that gate. onBind registers all four listeners and onUnbind
 * removes them.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import android.app.Activity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.DetailFragmentListener;
import com.kwai.theater.component.base.core.listener.DetailFragmentListenerAdapter;
import com.kwai.theater.component.base.widget.visible.BaseVisibleHelper;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KCMPLifeCyclePresenter extends DetailBasePresenter {

    /**
     * Assigned in the static block and readable from outside through Companion.getTAG.
     */
    @NotNull
    private static final String TAG;

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * The three flags start false and are changed only by their listeners. Resume therefore needs
     * at least one attach, one fragment-resume and one visible event first.
     */
    private boolean mIsAttached;
    private boolean mIsFragmentActive;
    /**
     * When mHomePageHelper or its visible helper is null, nothing sets this flag and resume never
     * reaches mContextCodeHandler.
     */
    private boolean mIsVisible;

    @NotNull
    private LifecycleListenerAdapter mActivityLifecycleListener;

    @NotNull
    private AttachChangedListener mAttachListener;

    @NotNull
    private DetailFragmentListener mDetailFragmentListener;

    @NotNull
    private PageVisibleListener mPageVisibleListener;

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getTAG() {
            Object result = PatchProxy.apply(this, Companion.class, "1");
            return result != PatchProxyResult.class ? (String) result : KCMPLifeCyclePresenter.TAG;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    static {
        TAG = "KCMPLifeCyclePresenter";
    }

    public KCMPLifeCyclePresenter() {
        if (PatchProxy.applyVoid(this, KCMPLifeCyclePresenter.class, "1")) {
            return;
        }
        this.mPageVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageInvisible() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                KCMPLifeCyclePresenter.this.mIsVisible = false;
                KCMPLifeCyclePresenter.this.notifyKCMPOnPause();
            }

            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                KCMPLifeCyclePresenter.this.mIsVisible = true;
                KCMPLifeCyclePresenter.this.notifyKCMPOnResume();
            }
        };
        this.mActivityLifecycleListener = new LifecycleListenerAdapter() {
            @Override
            public void onActivityPaused(@Nullable Activity activity) {
                if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "2")) {
                    return;
                }
                super.onActivityPaused(activity);
                // ActivityContext is a single shared instance that reports every activity, so
                // events for other activities are ignored here.
                if (Intrinsics.areEqual(activity, KCMPLifeCyclePresenter.this.getActivity())) {
                    KCMPLifeCyclePresenter.this.notifyKCMPOnPause();
                }
            }

            @Override
            public void onActivityResumed(@Nullable Activity activity) {
                if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "1")) {
                    return;
                }
                super.onActivityResumed(activity);
                // An activity resume sets no flag, so it resumes the handler only if all three
                // flags are already true.
                if (Intrinsics.areEqual(activity, KCMPLifeCyclePresenter.this.getActivity())) {
                    KCMPLifeCyclePresenter.this.notifyKCMPOnResume();
                }
            }
        };
        this.mAttachListener = new AttachChangedListener() {
            @Override
            public void attachedOnScrollEnd() {
            }

            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                KCMPLifeCyclePresenter.this.mIsAttached = true;
                KCMPLifeCyclePresenter.this.notifyKCMPOnResume();
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                KCMPLifeCyclePresenter.this.mIsAttached = false;
                KCMPLifeCyclePresenter.this.notifyKCMPOnPause();
            }

            @Override
            public void detachedOnScrollEnd() {
            }
        };
        this.mDetailFragmentListener = new DetailFragmentListenerAdapter() {
            @Override
            public void onPause() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                KCMPLifeCyclePresenter.this.mIsFragmentActive = false;
                KCMPLifeCyclePresenter.this.notifyKCMPOnPause();
            }

            @Override
            public void onResume() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                KCMPLifeCyclePresenter.this.mIsFragmentActive = true;
                KCMPLifeCyclePresenter.this.notifyKCMPOnResume();
            }
        };
    }

    /**
     * There is no gate and no deduplication: each pause signal calls onPause, even if the handler
     * is already paused.
     */
    public final void notifyKCMPOnPause() {
        if (PatchProxy.applyVoid(this, KCMPLifeCyclePresenter.class, "5")) {
            return;
        }
        Logger.d(TAG, "notifyKCMPOnPause");
        this.mCallerContext.mContextCodeHandler.onPause();
    }

    // Resumes only when the page is attached, the fragment is active and the page is visible
    public final void notifyKCMPOnResume() {
        if (PatchProxy.applyVoid(this, KCMPLifeCyclePresenter.class, "4")) {
            return;
        }
        // For example, if the fragment resumes while the page is attached but not yet visible,
        // nothing happens; the later visible event fires onResume.
        if (this.mIsAttached && this.mIsFragmentActive && this.mIsVisible) {
            Logger.d(TAG, "notifyKCMPOnResume isAttached=" + this.mIsAttached + " isFragmentActive=" + this.mIsFragmentActive + " isVisible=" + this.mIsVisible);
            this.mCallerContext.mContextCodeHandler.onResume();
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, KCMPLifeCyclePresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The registration is process-wide and stays active until onUnbind unregisters this same
        // listener.
        ActivityContext.getInstance().registerLifecycleListener(this.mActivityLifecycleListener);
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachListener);
        List<DetailFragmentListener> list = this.mCallerContext.mDetailFragmentListeners;
        // With no fragment listener list, mIsFragmentActive stays false and resume never fires.
        if (list != null) {
            list.add(this.mDetailFragmentListener);
        }
        HomePageHelper homePageHelper = this.mCallerContext.mHomePageHelper;
        if (homePageHelper != null) {
            BaseVisibleHelper baseVisibleHelper = homePageHelper.mFragmentPageVisibleHelper;
            if (baseVisibleHelper != null) {
                baseVisibleHelper.registerListener(this.mPageVisibleListener);
            }
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, KCMPLifeCyclePresenter.class, "3")) {
            return;
        }
        // The flags are not reset here, so a later onBind starts from their last values.
        super.onUnbind();
        ActivityContext.getInstance().unRegisterLifecycleListener(this.mActivityLifecycleListener);
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachListener);
        List<DetailFragmentListener> list = this.mCallerContext.mDetailFragmentListeners;
        if (list != null) {
            list.remove(this.mDetailFragmentListener);
        }
        HomePageHelper homePageHelper = this.mCallerContext.mHomePageHelper;
        if (homePageHelper != null) {
            BaseVisibleHelper baseVisibleHelper = homePageHelper.mFragmentPageVisibleHelper;
            if (baseVisibleHelper != null) {
                baseVisibleHelper.unRegisterListener(this.mPageVisibleListener);
            }
        }
    }
}
