/*
 * Base class for danmaku sub-managers. bind copies the engine, lifecycle, registries, player,
 * config, fragment, container view and detail info from a DanmakuManagerContext into fields, marks
 * the manager valid, and then calls the onBind hook. unbind runs onUnbind only while valid and
 * then clears the flag; destroy runs onDestroy, clears the flag and drops the fragment reference.
 * Subclasses reach the shared state through the getters, most of which throw while their field is
 * unset, and use checkInvalid to skip work while unbound. Most methods first ask PatchProxy; when
 * it handles the call, the method returns that result and skips its own body.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager;

import android.view.ViewGroup;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEngine;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext;
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuCallbackRegistry;
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuManagerLifecycle;
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.framework.base.compact.BaseKSFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 弹幕模块的子模块管理组件
 * 每个组件负责弹幕模块的一个子领域 (eg. 弹幕渲染, 能力处理等)
 *
 * 要求:
 * 1. 各组件应仅处理自身子领域的内容, 尽可能不耦合其他组件
 * 2. 状态通过 Engine 管理
 * 3. 生命周期通过 Lifecycle 管理
 * 4. 输入通过 onBind 接收, 输出通过 Service 暴露
 */
public abstract class BaseDanmakuManager {
    /**
     * Set in bind through setMDetailInfo and also public. getMDetailInfo throws while it is still
     * null.
     */
    public DetailInfo mDetailInfo;
    private DanmakuManagerLifecycle mLifecycle;
    private IDetailPlayModule mDanmakuPlayer;
    private DanmakuEngine mEngine;
    @Nullable
    private BaseKSFragment mFragment;
    @Nullable
    private ViewGroup mContainerView;
    private DanmakuCallbackRegistry mCallbackRegistry;
    private DanmakuServiceRegistry mServiceRegistry;
    private DanmakuConfig mConfig;
    @Nullable
    private DanmakuManagerContext dmc;
    private boolean hasDestroy;
    @NotNull
    private AtomicBoolean mIsValid;

    public BaseDanmakuManager() {
        if (PatchProxy.applyVoid(this, BaseDanmakuManager.class, "1")) {
            return;
        }
        mIsValid = new AtomicBoolean();
    }

    /**
     * Runs inside bind after dmc is stored but before any other field is copied. Overrides may use
     * getDmc(), but on a first bind getEngine() and the other getters would still throw here, and
     * on a rebind they return the previous context's objects.
     */
    public void beforeOnBind(@NotNull DanmakuManagerContext context) {
        if (PatchProxy.applyVoidOneRefs(context, this, BaseDanmakuManager.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * The order matters. beforeOnBind sees only dmc, while onBind runs last, after every field is
     * set and the flag is true, so onBind overrides can call any getter. A second bind replaces
     * every field with the new context's values, and compareAndSet(false, true) simply leaves the
     * flag true.
     */
    public final void bind(@NotNull DanmakuManagerContext dmc) {
        if (PatchProxy.applyVoidOneRefs(dmc, this, BaseDanmakuManager.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(dmc, "context");
        this.dmc = dmc;
        beforeOnBind(dmc);
        this.mLifecycle = dmc.getLifecycle();
        this.mEngine = dmc.getDanmakuEngine();
        this.mFragment = dmc.getMFragment();
        this.mServiceRegistry = dmc.getServiceRegistry();
        this.mDanmakuPlayer = dmc.getMDanmakuPlayer();
        this.mCallbackRegistry = dmc.getCallbackRegistry();
        this.mConfig = dmc.getConfig();
        this.mContainerView = dmc.getMContainerView();
        // setMDetailInfo rejects null. A context without detail info therefore makes bind throw
        // here, after the earlier fields are already replaced and before the manager is marked
        // valid.
        setMDetailInfo(dmc.getMDetailInfo());
        this.mIsValid.compareAndSet(false, true);
        this.onBind(dmc);
    }

    public void onBind(@NotNull DanmakuManagerContext context) {
        if (PatchProxy.applyVoidOneRefs(context, this, BaseDanmakuManager.class, "10")) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * onUnbind runs only while valid, so a repeated unbind, an unbind before bind, or an unbind
     * after destroy does no subclass work. Fields are not cleared, so the getters keep returning
     * the last bound objects.
     */
    public final void unbind() {
        if (PatchProxy.applyVoid(this, BaseDanmakuManager.class, "6")) {
            return;
        }
        if (mIsValid.get()) {
            this.onUnbind();
        }
        this.mIsValid.compareAndSet(true, false);
    }

    public void onUnbind() {
    }

    /**
     * destroy calls this hook before clearing the flag and the fragment, so overrides still see a
     * valid manager and a usable getFragment().
     */
    public void onDestroy() {
    }

    /**
     * Returns true before bind, after unbind and after destroy.
     */
    public final boolean checkInvalid() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return !this.mIsValid.get();
    }

    /**
     * Runs action only while valid and returns whether the manager was invalid. For a bound
     * manager, the action runs and the method returns false; for an unbound one, nothing runs and
     * it returns true.
     */
    public final boolean checkInvalid(boolean permitted, @NotNull Runnable action) {
        Object result = PatchProxy.applyBooleanObject(BaseDanmakuManager.class, "9", this, permitted, action);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Intrinsics.checkNotNullParameter(action, "action");
        boolean invalid = !this.mIsValid.get();
        if (!invalid) {
            action.run();
        }
        return invalid;
    }

    /**
     * Calls onDestroy but not onUnbind. Because the flag ends false, a later unbind skips
     * onUnbind, so unbind has to come first for both hooks to run. Afterwards getFragment throws,
     * while the other fields keep their values.
     */
    public final void destroy() {
        if (PatchProxy.applyVoid(this, BaseDanmakuManager.class, "7")) {
            return;
        }
        this.hasDestroy = true;
        onDestroy();
        mIsValid.set(false);
        mFragment = null;
    }

    /**
     * Throws UninitializedPropertyAccessException until bind has stored an engine.
     */
    @NotNull
    public final DanmakuEngine getEngine() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "11");
        if (result != PatchProxyResult.class) {
            return (DanmakuEngine) result;
        }
        DanmakuEngine danmakuEngine = this.mEngine;
        if (danmakuEngine == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEngine");
            return null;
        }
        return danmakuEngine;
    }

    @NotNull
    public final DanmakuManagerLifecycle getLifecycle() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "12");
        if (result != PatchProxyResult.class) {
            return (DanmakuManagerLifecycle) result;
        }
        DanmakuManagerLifecycle danmakuManagerLifecycle = this.mLifecycle;
        if (danmakuManagerLifecycle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLifecycle");
            return null;
        }
        return danmakuManagerLifecycle;
    }

    /**
     * Throws UninitializedPropertyAccessException while no detail info has been set.
     */
    @NotNull
    public final DetailInfo getMDetailInfo() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "2");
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
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, BaseDanmakuManager.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(detailInfo, "<set-?>");
        this.mDetailInfo = detailInfo;
    }

    /**
     * Returns the same object as getMDetailInfo and throws in the same case.
     */
    @NotNull
    public final DetailInfo getAdTemplate() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "13");
        if (result != PatchProxyResult.class) {
            return (DetailInfo) result;
        }
        return getMDetailInfo();
    }

    @NotNull
    public final DanmakuServiceRegistry getServiceRegistry() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "14");
        if (result != PatchProxyResult.class) {
            return (DanmakuServiceRegistry) result;
        }
        DanmakuServiceRegistry danmakuServiceRegistry = this.mServiceRegistry;
        if (danmakuServiceRegistry == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mServiceRegistry");
            return null;
        }
        return danmakuServiceRegistry;
    }

    @NotNull
    public final DanmakuCallbackRegistry getCallbackRegistry() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "15");
        if (result != PatchProxyResult.class) {
            return (DanmakuCallbackRegistry) result;
        }
        DanmakuCallbackRegistry danmakuCallbackRegistry = this.mCallbackRegistry;
        if (danmakuCallbackRegistry == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCallbackRegistry");
            return null;
        }
        return danmakuCallbackRegistry;
    }

    @NotNull
    public final IDetailPlayModule getPlayer() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "16");
        if (result != PatchProxyResult.class) {
            return (IDetailPlayModule) result;
        }
        IDetailPlayModule iDetailPlayModule = this.mDanmakuPlayer;
        if (iDetailPlayModule == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDanmakuPlayer");
            return null;
        }
        return iDetailPlayModule;
    }

    /**
     * Unlike the property getters, this one throws IllegalStateException with the manager name,
     * e.g. "Manager PortraitDanmakuInitManager not bind!". It also throws after destroy, because
     * destroy nulls the fragment.
     */
    @NotNull
    public final BaseKSFragment getFragment() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "17");
        if (result != PatchProxyResult.class) {
            return (BaseKSFragment) result;
        }
        BaseKSFragment baseKSFragment = this.mFragment;
        if (baseKSFragment == null) {
            throw new IllegalStateException("Manager " + getManagerName() + " not bind!");
        }
        Intrinsics.checkNotNull(baseKSFragment);
        return baseKSFragment;
    }

    /**
     * Use this instead of getFragment() in code that may run before bind or after destroy; it
     * returns null rather than throwing.
     */
    @Nullable
    public final BaseKSFragment getFragmentOrNull() {
        return this.mFragment;
    }

    @NotNull
    public final DanmakuConfig getConfig() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "18");
        if (result != PatchProxyResult.class) {
            return (DanmakuConfig) result;
        }
        DanmakuConfig danmakuConfig = this.mConfig;
        if (danmakuConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mConfig");
            return null;
        }
        return danmakuConfig;
    }

    /**
     * Defaults to the runtime class's simple name; getFragment and getContainerView put it in
     * their not-bound messages.
     */
    @NotNull
    public String getManagerName() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "19");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String simpleName = getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "this.javaClass.simpleName");
        return simpleName;
    }

    /**
     * Throws IllegalStateException with the manager name while the context supplied no container
     * view.
     */
    @NotNull
    public final ViewGroup getContainerView() {
        Object result = PatchProxy.apply(this, BaseDanmakuManager.class, "20");
        if (result != PatchProxyResult.class) {
            return (ViewGroup) result;
        }
        ViewGroup viewGroup = this.mContainerView;
        if (viewGroup != null) {
            Intrinsics.checkNotNull(viewGroup);
            return viewGroup;
        }
        throw new IllegalStateException("Manager " + getManagerName() + " not bind!");
    }

    @Nullable
    public final DanmakuManagerContext getDmc() {
        return this.dmc;
    }

    /**
     * Replaces only the stored context. The fields that bind copied from the old context keep
     * their values.
     */
    public final void setDmc(@Nullable DanmakuManagerContext danmakuManagerContext) {
        this.dmc = danmakuManagerContext;
    }
}
