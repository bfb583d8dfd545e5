/*
 * Holds the shared state of one danmaku session: the player module, detail info, config, engine,
 * service and callback registries, lifecycle, the host fragment and container views, and a few
 * flags. Collaborators read and write it through getters and setters. The non-null references are
 * late-initialized, so each must be set before its getter is called, or the getter throws.
 * update() swaps the player and config and marks the change, while release() drops the fragment
 * and outer container. Many methods first give a hot-patch hook the chance to supply the result.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuCallbackRegistry;
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuManagerLifecycle;
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.logging.AppEnv;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DanmakuManagerContext {
    /**
     * Like config, serviceRegistry, lifecycle, danmakuEngine and callbackRegistry below, this is
     * public and stays null until its setter runs. Reading the field directly can yield null
     * despite the annotation, whereas its getter throws instead.
     */
    @NotNull
    public IDetailPlayModule mDanmakuPlayer;

    /**
     * This is the sole source for getCurrentPlayerTime and getDuration, so both throw until
     * setMDetailInfo has run.
     */
    @NotNull
    public DetailInfo mDetailInfo;

    /**
     * This is optional: getMContext prefers its context, and release() clears it.
     */
    @Nullable
    private BaseKSFragment mFragment;

    @Nullable
    private ViewGroup mContainerView;

    /**
     * findViewById searches only this view, and release() leaves it in place.
     */
    @Nullable
    private DanmakuContainerFrameLayout mDanmakuContainerView;

    @NotNull
    public DanmakuConfig config;

    @NotNull
    public DanmakuServiceRegistry serviceRegistry;

    @NotNull
    public DanmakuManagerLifecycle lifecycle;

    @NotNull
    public DanmakuEngine danmakuEngine;

    @NotNull
    public DanmakuCallbackRegistry callbackRegistry;
    private boolean isLandscape;
    /**
     * The constructor sets this to 1.0. The setter has no hook and no checks, so any float,
     * including zero or a negative value, is stored as given.
     */
    private float defaultSpeedScale;
    private boolean isRunning;
    /**
     * update() raises this flag, and within this class only setFromUpdate lowers it again.
     */
    private boolean isFromUpdate;

    public DanmakuManagerContext() {
        // Hot-patch hook: an installed patch may take over the method body.
        if (PatchProxy.applyVoid(this, DanmakuManagerContext.class, "1")) {
            return;
        }
        this.defaultSpeedScale = 1.0f;
    }

    @NotNull
    public final Context getMContext() {
        Object result = PatchProxy.apply(this, DanmakuManagerContext.class, "2");
        // PatchProxyResult.class is the sentinel meaning the patch gave no answer. Any other
        // returned object, even null, is used as the result, and this holds for every hooked
        // method here.
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        Context context;
        BaseKSFragment baseKSFragment = this.mFragment;
        if (baseKSFragment != null) {
            context = baseKSFragment.getContext();
        } else {
            context = null;
        }
        // This falls back to the application context when no fragment is set or the fragment
        // yields no context, for example after release(). The result is non-null unless AppEnv
        // returns null, and checkNotNullExpressionValue turns that case into an exception.
        if (context == null) {
            Context appContext = AppEnv.getAppContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "getAppContext()");
            return appContext;
        }
        return context;
    }

    @NotNull
    public final IDetailPlayModule getMDanmakuPlayer() {
        Object result = PatchProxy.apply(this, DanmakuManagerContext.class, "3");
        if (result != PatchProxyResult.class) {
            return (IDetailPlayModule) result;
        }
        IDetailPlayModule iDetailPlayModule = this.mDanmakuPlayer;
        if (iDetailPlayModule != null) {
            return iDetailPlayModule;
        }
        // This throws Kotlin's UninitializedPropertyAccessException naming the field, so the
        // return below is not reached. Every late-initialized getter in this class uses the same
        // pattern.
        Intrinsics.throwUninitializedPropertyAccessException("mDanmakuPlayer");
        return null;
    }

    public final void setMDanmakuPlayer(@NotNull IDetailPlayModule iDetailPlayModule) {
        if (PatchProxy.applyVoidOneRefs(iDetailPlayModule, this, DanmakuManagerContext.class, "4")) {
            return;
        }
        // A null argument from a caller that ignores the annotation throws here, before the field
        // changes.
        Intrinsics.checkNotNullParameter(iDetailPlayModule, "<set-?>");
        this.mDanmakuPlayer = iDetailPlayModule;
    }

    @NotNull
    public final DanmakuEngine getDanmakuEngine() {
        Object result = PatchProxy.apply(this, DanmakuManagerContext.class, "5");
        if (result != PatchProxyResult.class) {
            return (DanmakuEngine) result;
        }
        DanmakuEngine danmakuEngine = this.danmakuEngine;
        if (danmakuEngine != null) {
            return danmakuEngine;
        }
        Intrinsics.throwUninitializedPropertyAccessException("danmakuEngine");
        return null;
    }

    public final void setDanmakuEngine(@NotNull DanmakuEngine danmakuEngine) {
        if (PatchProxy.applyVoidOneRefs(danmakuEngine, this, DanmakuManagerContext.class, "6")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuEngine, "<set-?>");
        this.danmakuEngine = danmakuEngine;
    }

    public final float getDefaultSpeedScale() {
        return this.defaultSpeedScale;
    }

    public final void setDefaultSpeedScale(float defaultSpeedScale) {
        this.defaultSpeedScale = defaultSpeedScale;
    }

    @NotNull
    public final DanmakuManagerLifecycle getLifecycle() {
        Object result = PatchProxy.apply(this, DanmakuManagerContext.class, "7");
        if (result != PatchProxyResult.class) {
            return (DanmakuManagerLifecycle) result;
        }
        DanmakuManagerLifecycle danmakuManagerLifecycle = this.lifecycle;
        if (danmakuManagerLifecycle != null) {
            return danmakuManagerLifecycle;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lifecycle");
        return null;
    }

    public final void setLifecycle(@NotNull DanmakuManagerLifecycle danmakuManagerLifecycle) {
        if (PatchProxy.applyVoidOneRefs(danmakuManagerLifecycle, this, DanmakuManagerContext.class, "8")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuManagerLifecycle, "<set-?>");
        this.lifecycle = danmakuManagerLifecycle;
    }

    @NotNull
    public final DanmakuServiceRegistry getServiceRegistry() {
        Object result = PatchProxy.apply(this, DanmakuManagerContext.class, "9");
        if (result != PatchProxyResult.class) {
            return (DanmakuServiceRegistry) result;
        }
        DanmakuServiceRegistry danmakuServiceRegistry = this.serviceRegistry;
        if (danmakuServiceRegistry != null) {
            return danmakuServiceRegistry;
        }
        Intrinsics.throwUninitializedPropertyAccessException("serviceRegistry");
        return null;
    }

    public final void setServiceRegistry(@NotNull DanmakuServiceRegistry danmakuServiceRegistry) {
        if (PatchProxy.applyVoidOneRefs(danmakuServiceRegistry, this, DanmakuManagerContext.class, "10")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuServiceRegistry, "<set-?>");
        this.serviceRegistry = danmakuServiceRegistry;
    }

    @NotNull
    public final DanmakuConfig getConfig() {
        Object result = PatchProxy.apply(this, DanmakuManagerContext.class, "11");
        if (result != PatchProxyResult.class) {
            return (DanmakuConfig) result;
        }
        DanmakuConfig danmakuConfig = this.config;
        if (danmakuConfig != null) {
            return danmakuConfig;
        }
        Intrinsics.throwUninitializedPropertyAccessException("config");
        return null;
    }

    public final void setConfig(@NotNull DanmakuConfig danmakuConfig) {
        if (PatchProxy.applyVoidOneRefs(danmakuConfig, this, DanmakuManagerContext.class, "12")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuConfig, "<set-?>");
        this.config = danmakuConfig;
    }

    @NotNull
    public final DanmakuCallbackRegistry getCallbackRegistry() {
        Object result = PatchProxy.apply(this, DanmakuManagerContext.class, "13");
        if (result != PatchProxyResult.class) {
            return (DanmakuCallbackRegistry) result;
        }
        DanmakuCallbackRegistry danmakuCallbackRegistry = this.callbackRegistry;
        if (danmakuCallbackRegistry != null) {
            return danmakuCallbackRegistry;
        }
        Intrinsics.throwUninitializedPropertyAccessException("callbackRegistry");
        return null;
    }

    public final void setCallbackRegistry(@NotNull DanmakuCallbackRegistry danmakuCallbackRegistry) {
        if (PatchProxy.applyVoidOneRefs(danmakuCallbackRegistry, this, DanmakuManagerContext.class, "14")) {
            return;
        }
        Intrinsics.checkNotNullParameter(danmakuCallbackRegistry, "<set-?>");
        this.callbackRegistry = danmakuCallbackRegistry;
    }

    public final long getCurrentPlayerTime() {
        Object result = PatchProxy.apply(this, DanmakuManagerContext.class, "18");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // This reads mCurPlayTime directly from the detail info, so it throws if setMDetailInfo
        // has not run.
        return getMDetailInfo().mCurPlayTime;
    }

    public final long getDuration() {
        Object result = PatchProxy.apply(this, DanmakuManagerContext.class, "19");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // The length is computed from the detail info alone, through DetailInfoHelper.
        return DetailInfoHelper.getVideoDuration(getMDetailInfo());
    }

    @NotNull
    public final DetailInfo getMDetailInfo() {
        Object result = PatchProxy.apply(this, DanmakuManagerContext.class, "15");
        if (result != PatchProxyResult.class) {
            return (DetailInfo) result;
        }
        DetailInfo detailInfo = this.mDetailInfo;
        if (detailInfo != null) {
            return detailInfo;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mDetailInfo");
        return null;
    }

    public final void setMDetailInfo(@NotNull DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, DanmakuManagerContext.class, "16")) {
            return;
        }
        Intrinsics.checkNotNullParameter(detailInfo, "<set-?>");
        this.mDetailInfo = detailInfo;
    }

    @Nullable
    public final BaseKSFragment getMFragment() {
        return this.mFragment;
    }

    public final void setMFragment(@Nullable BaseKSFragment baseKSFragment) {
        this.mFragment = baseKSFragment;
    }

    @Nullable
    public final ViewGroup getMContainerView() {
        return this.mContainerView;
    }

    public final void setMContainerView(@Nullable ViewGroup viewGroup) {
        this.mContainerView = viewGroup;
    }

    public final boolean isLandscape() {
        return this.isLandscape;
    }

    public final void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    public final boolean isRunning() {
        return this.isRunning;
    }

    public final void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public final boolean isFromUpdate() {
        return this.isFromUpdate;
    }

    public final void setFromUpdate(boolean isFromUpdate) {
        this.isFromUpdate = isFromUpdate;
    }

    public final void setMDanmakuContainerView(@Nullable DanmakuContainerFrameLayout danmakuContainerFrameLayout) {
        this.mDanmakuContainerView = danmakuContainerFrameLayout;
    }

    @Nullable
    public final DanmakuContainerFrameLayout getMDanmakuContainerView() {
        return this.mDanmakuContainerView;
    }

    public final void update(@NotNull IDetailPlayModule iDetailPlayModule, @NotNull DanmakuConfig danmakuConfig) {
        if (PatchProxy.applyVoidTwoRefs(iDetailPlayModule, danmakuConfig, this, DanmakuManagerContext.class, "17")) {
            return;
        }
        Intrinsics.checkNotNullParameter(iDetailPlayModule, "danmakuPlayer");
        Intrinsics.checkNotNullParameter(danmakuConfig, "config");
        // Both arguments are null-checked first, so a bad call changes no state. Only after that
        // is the flag raised and both references replaced, each through its own patchable setter.
        this.isFromUpdate = true;
        setMDanmakuPlayer(iDetailPlayModule);
        setConfig(danmakuConfig);
    }

    /**
     * Only the fragment and the outer container are dropped. The player, config, engine,
     * registries, detail info and danmaku container stay referenced, and afterwards getMContext
     * falls back to the application context.
     */
    public final void release() {
        this.mContainerView = null;
        this.mFragment = null;
    }

    @Nullable
    public final <T extends View> T findViewById(@IdRes int id) {
        Object result = PatchProxy.applyInt(DanmakuManagerContext.class, "20", this, id);
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        View view = null;
        // -1 is View.NO_ID, so no lookup is done for it. Null is also returned when no danmaku
        // container is set or when nothing matches the id.
        if (id != -1) {
            FrameLayout frameLayout = this.mDanmakuContainerView;
            if (frameLayout != null) {
                View found;
                if (frameLayout != null) {
                    found = frameLayout.findViewById(id);
                } else {
                    found = null;
                }
                if (found instanceof View) {
                    view = found;
                }
            }
        }
        // The cast to the caller's T is unchecked. A view of another type is not caught here and
        // fails with ClassCastException where the result is used.
        return (T) view;
    }
}
