/*
 * Base for danmaku helpers that take their shared collaborators from a DanmakuManagerContext.
 * initHelper is run by the one-argument constructor, or by the caller after the no-argument one.
 * It copies into fields the context, container view, fragment, engine, activity, a Context and the
 * callback registry. getDmc, getMContext and getCallbackRegistry throw if read before those fields
 * are set, while the nullable getters just return null. getConfig and getMDanmakuPlayer read
 * through dmc on each call instead of caching. destroy is an empty hook for subclasses.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEngine;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuHelperInterface;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.logging.AppEnv;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DanmakuBaseHelper {
    /**
     * Set by initHelper from the context. It is read through getCallbackRegistry, which throws
     * while the field is still null.
     */
    public DanmakuCallbackRegistry callbackRegistry;
    /**
     * Holds the fragment's context when there is one, else the application context.
     */
    public Context mContext;
    /**
     * The context initHelper was given; getConfig and getMDanmakuPlayer go through it.
     */
    public DanmakuManagerContext dmc;
    @Nullable
    private BaseKSFragment fragment;
    @Nullable
    private Activity mActivity;
    @Nullable
    private ViewGroup mContainerView;
    @Nullable
    private DanmakuEngine mDanmakuEngin;
    @Nullable
    private DanmakuHelperInterface mDanmakuHelper;
    /**
     * Not touched by initHelper; it stays null until setMRender is called.
     */
    @Nullable
    private Integer mRender;

    /**
     * Leaves every field unset. initHelper must run before getDmc, getMContext,
     * getCallbackRegistry, getConfig or getMDanmakuPlayer, or those calls throw.
     */
    public DanmakuBaseHelper() {
    }

    public DanmakuBaseHelper(@NotNull DanmakuManagerContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initHelper(context);
    }

    @NotNull
    public final DanmakuCallbackRegistry getCallbackRegistry() {
        Object result = PatchProxy.apply(this, DanmakuBaseHelper.class, "5");
        if (result != PatchProxyResult.class) {
            return (DanmakuCallbackRegistry) result;
        }
        DanmakuCallbackRegistry danmakuCallbackRegistry = this.callbackRegistry;
        if (danmakuCallbackRegistry != null) {
            return danmakuCallbackRegistry;
        }
        // Throws UninitializedPropertyAccessException naming the field, so the null return below
        // never runs.
        Intrinsics.throwUninitializedPropertyAccessException("callbackRegistry");
        return null;
    }

    @NotNull
    public final DanmakuConfig getConfig() {
        Object result = PatchProxy.apply(this, DanmakuBaseHelper.class, "4");
        if (result != PatchProxyResult.class) {
            return (DanmakuConfig) result;
        }
        // Not cached: each call asks the current dmc, so a later setDmc changes what this returns.
        return getDmc().getConfig();
    }

    @NotNull
    public final DanmakuManagerContext getDmc() {
        Object result = PatchProxy.apply(this, DanmakuBaseHelper.class, "7");
        if (result != PatchProxyResult.class) {
            return (DanmakuManagerContext) result;
        }
        DanmakuManagerContext danmakuManagerContext = this.dmc;
        if (danmakuManagerContext != null) {
            return danmakuManagerContext;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dmc");
        return null;
    }

    @Nullable
    public final BaseKSFragment getFragment() {
        return this.fragment;
    }

    @Nullable
    public final Activity getMActivity() {
        return this.mActivity;
    }

    @Nullable
    public final ViewGroup getMContainerView() {
        return this.mContainerView;
    }

    @NotNull
    public final Context getMContext() {
        Object result = PatchProxy.apply(this, DanmakuBaseHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        Context context = this.mContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        return null;
    }

    @Nullable
    public final DanmakuEngine getMDanmakuEngin() {
        return this.mDanmakuEngin;
    }

    @Nullable
    public final DanmakuHelperInterface getMDanmakuHelper() {
        return this.mDanmakuHelper;
    }

    @Nullable
    public final IDetailPlayModule getMDanmakuPlayer() {
        Object result = PatchProxy.apply(this, DanmakuBaseHelper.class, "3");
        if (result != PatchProxyResult.class) {
            return (IDetailPlayModule) result;
        }
        // Can be null; the result depends entirely on what the context holds at call time.
        return getDmc().getMDanmakuPlayer();
    }

    @Nullable
    public final Integer getMRender() {
        return this.mRender;
    }

    /**
     * Overridable. The throwing getters depend on the fields set here, so an override that skips
     * this leaves them unusable.
     */
    public void initHelper(@NotNull DanmakuManagerContext context) {
        Context resolvedContext;
        if (PatchProxy.applyVoidOneRefs(context, this, DanmakuBaseHelper.class, "9")) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        setDmc(context);
        this.mContainerView = context.getMContainerView();
        this.fragment = context.getMFragment();
        this.mDanmakuEngin = context.getDanmakuEngine();
        KSFragment kSFragment = this.fragment;
        // The activity follows the fragment: null when there is no fragment, otherwise whatever
        // getActivity returns, which is null while the fragment is not attached.
        this.mActivity = kSFragment == null ? null : kSFragment.getActivity();
        BaseKSFragment baseKSFragment = this.fragment;
        if (baseKSFragment == null) {
            resolvedContext = null;
        } else {
            resolvedContext = baseKSFragment.getContext();
        }
        // Fall back to the application context when no fragment context is available
        if (resolvedContext == null) {
            resolvedContext = AppEnv.getAppContext();
            // Throws if the application context is also null, so setMContext below never receives
            // null.
            Intrinsics.checkNotNullExpressionValue(resolvedContext, "getAppContext()");
        }
        setMContext(resolvedContext);
        DanmakuEngine danmakuEngine = this.mDanmakuEngin;
        // Becomes the engine's core, or null when the context carries no engine.
        this.mDanmakuHelper = danmakuEngine == null ? null : danmakuEngine.getCore();
        // Stores the same registry object the context returns, so callbacks added through either
        // side reach one shared list.
        setCallbackRegistry(context.getCallbackRegistry());
    }

    public final void setCallbackRegistry(@NotNull DanmakuCallbackRegistry danmakuCallbackRegistry) {
        if (PatchProxy.applyVoidOneRefs(danmakuCallbackRegistry, this, DanmakuBaseHelper.class, "6")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuCallbackRegistry, "<set-?>");
        this.callbackRegistry = danmakuCallbackRegistry;
    }

    public final void setDmc(@NotNull DanmakuManagerContext danmakuManagerContext) {
        if (PatchProxy.applyVoidOneRefs(danmakuManagerContext, this, DanmakuBaseHelper.class, "8")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuManagerContext, "<set-?>");
        this.dmc = danmakuManagerContext;
    }

    public final void setFragment(@Nullable BaseKSFragment baseKSFragment) {
        this.fragment = baseKSFragment;
    }

    public final void setMActivity(@Nullable Activity activity) {
        this.mActivity = activity;
    }

    public final void setMContainerView(@Nullable ViewGroup viewGroup) {
        this.mContainerView = viewGroup;
    }

    public final void setMContext(@NotNull Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, DanmakuBaseHelper.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    public final void setMDanmakuEngin(@Nullable DanmakuEngine danmakuEngine) {
        this.mDanmakuEngin = danmakuEngine;
    }

    public final void setMDanmakuHelper(@Nullable DanmakuHelperInterface danmakuHelperInterface) {
        this.mDanmakuHelper = danmakuHelperInterface;
    }

    public final void setMRender(@Nullable Integer num) {
        this.mRender = num;
    }

    /**
     * Does nothing here; subclasses override it to free their own resources.
     */
    public void destroy() {
    }
}
