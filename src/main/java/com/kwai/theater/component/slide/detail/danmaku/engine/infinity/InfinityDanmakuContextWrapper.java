/*
 * Adapts the IDanmakuContext interface onto an InfinityDanmakuPlayerWrapper: almost every setter
 * and blocking call is forwarded straight to the player, and varargs arrays are copied before they
 * are handed over. The only local state that feeds the player is the scroll-speed pair
 * mScrollSpeedFactor and mSpeedScale. setDanmakuScrollSpeedFactor and setScrollSpeed combine the
 * two into the factor the player receives, so either may be called first. Most methods first ask
 * PatchProxy for a replacement result and, if one comes back, return without running their body.
 * onDestroy disposes mAutoDisposables, after which anything added to that composite is disposed at
 * once.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity;

import android.view.ViewGroup;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext;
import com.kwai.theater.component.slide.detail.danmaku.engine.IDanmakuContext;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class InfinityDanmakuContextWrapper implements IDanmakuContext {
    private static final String TAG = "InfinityDanmakuContextWrapper";

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private final InfinityDanmakuPlayerWrapper danmakuPlayer;
    @NotNull
    private final DanmakuManagerContext dmc;
    @NotNull
    private final ViewGroup mDanmakuViewContainer;
    @NotNull
    private CompositeDisposable mAutoDisposables;
    /**
     * Base scroll factor, starting at 1.8421053; every push to the player divides it by
     * mSpeedScale.
     */
    private float mScrollSpeedFactor;
    /**
     * Divisor last given to setScrollSpeed. It starts at 1.0, so the base factor reaches the
     * player unchanged until a speed is set.
     */
    private float mSpeedScale;

    public InfinityDanmakuContextWrapper(@NotNull final InfinityDanmakuPlayerWrapper danmakuPlayer, @NotNull final DanmakuManagerContext dmc, @NotNull final ViewGroup mDanmakuViewContainer) {
        Intrinsics.checkNotNullParameter(danmakuPlayer, "danmakuPlayer");
        Intrinsics.checkNotNullParameter(dmc, "dmc");
        Intrinsics.checkNotNullParameter(mDanmakuViewContainer, "mDanmakuViewContainer");
        this.danmakuPlayer = danmakuPlayer;
        this.dmc = dmc;
        this.mDanmakuViewContainer = mDanmakuViewContainer;
        this.mScrollSpeedFactor = 1.8421053f;
        this.mSpeedScale = 1.0f;
        this.mAutoDisposables = new CompositeDisposable();
        this.registerSettingChangeEvent();
    }

    private void registerSettingChangeEvent() {
    }

    private DanmakuConfig getConfig() {
        // If PatchProxy returns anything other than the PatchProxyResult.class sentinel, that
        // object becomes the result and dmc is not consulted; the same sentinel check opens most
        // methods below.
        final Object apply = PatchProxy.apply(this, InfinityDanmakuContextWrapper.class, "1");
        if (apply != PatchProxyResult.class) {
            return (DanmakuConfig) apply;
        }
        // The config is read from dmc on each call rather than cached in this class.
        return this.dmc.getConfig();
    }

    private final void removeAllBlockedExactTextAndAdd(final String... texts) {
        if (PatchProxy.applyVoidOneRefs((Object) texts, (Object) this, InfinityDanmakuContextWrapper.class, "13")) {
            return;
        }
        // Arrays.copyOf hands the player a new array, so later writes to the caller's varargs
        // array do not reach it; the blocking methods below do the same.
        this.danmakuPlayer.removeAllBlockedExactTextAndAdd(Arrays.copyOf(texts, texts.length));
    }

    @Override
    public void addAuthorBlockedExactText(@NotNull final String... texts) {
        if (PatchProxy.applyVoidOneRefs((Object) texts, (Object) this, InfinityDanmakuContextWrapper.class, "17")) {
            return;
        }
        // The null check runs only after PatchProxy has declined, so a replacement result is
        // returned even for a null array.
        Intrinsics.checkNotNullParameter(texts, "texts");
        this.danmakuPlayer.addAuthorBlockedExactText(Arrays.copyOf(texts, texts.length));
    }

    @Override
    public void addBlockedExactText(@NotNull final String... texts) {
        if (PatchProxy.applyVoidOneRefs((Object) texts, (Object) this, InfinityDanmakuContextWrapper.class, "14")) {
            return;
        }
        Intrinsics.checkNotNullParameter(texts, "texts");
        this.danmakuPlayer.addBlockedExactText(Arrays.copyOf(texts, texts.length));
    }

    @Override
    public void addBlockedTextId(@NotNull final String... textIds) {
        if (PatchProxy.applyVoidOneRefs((Object) textIds, (Object) this, InfinityDanmakuContextWrapper.class, "18")) {
            return;
        }
        Intrinsics.checkNotNullParameter(textIds, "textIds");
        this.danmakuPlayer.addBlockedTextId(Arrays.copyOf(textIds, textIds.length));
    }

    @NotNull
    @Override
    public ViewGroup getMDanmakuViewContainer() {
        return this.mDanmakuViewContainer;
    }

    @Override
    public float getScaleTextSize() {
        final Object apply = PatchProxy.apply(this, InfinityDanmakuContextWrapper.class, "7");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        // The scale is read back from the player's config, because this class keeps no copy of the
        // text scale.
        return this.danmakuPlayer.getPlayerConfig().getTextSizeScale();
    }

    @Override
    public void onDestroy(final boolean b) {
        if (PatchProxy.applyVoidBoolean((Class) InfinityDanmakuContextWrapper.class, "12", (Object) this, b)) {
            return;
        }
        // RxJava's CompositeDisposable stays disposed: anything added to mAutoDisposables after
        // this is disposed immediately.
        this.mAutoDisposables.dispose();
    }

    @Override
    public void removeBlockedExactText(@NotNull final String... texts) {
        if (PatchProxy.applyVoidOneRefs((Object) texts, (Object) this, InfinityDanmakuContextWrapper.class, "16")) {
            return;
        }
        Intrinsics.checkNotNullParameter(texts, "texts");
        this.danmakuPlayer.removeBlockedExactText(Arrays.copyOf(texts, texts.length));
    }

    @Override
    public void setAreaPartVisibility(final float visibility) {
    }

    @Override
    public void setDanmakuMargin(final int margin) {
        if (PatchProxy.applyVoidInt((Class) InfinityDanmakuContextWrapper.class, "10", (Object) this, margin)) {
            return;
        }
        // The single margin value becomes the player's vertical padding; no horizontal inset is
        // set here.
        this.danmakuPlayer.setVerticalPadding(margin);
    }

    @Override
    public void setDanmakuScrollSpeedFactor(final float mScrollSpeedFactor) {
        if (PatchProxy.applyVoidFloat((Class) InfinityDanmakuContextWrapper.class, "4", (Object) this, mScrollSpeedFactor)) {
            return;
        }
        // The new base is stored first and then re-pushed with the current mSpeedScale, so the
        // player never keeps a factor built from the old base. For example, base 2.0 with
        // mSpeedScale 1.0 sends 2.0.
        this.mScrollSpeedFactor = mScrollSpeedFactor;
        this.setScrollSpeed(this.mSpeedScale);
    }

    @Override
    public void setForceUseDefaultDuration(final boolean forceUseDefaultDuration) {
        if (PatchProxy.applyVoidBoolean((Class) InfinityDanmakuContextWrapper.class, "11", (Object) this, forceUseDefaultDuration)) {
            return;
        }
        this.danmakuPlayer.setForceUseDefaultDuration(forceUseDefaultDuration);
    }

    @Override
    public void setHoldResetDuration(final long holdResetDuration) {
        if (PatchProxy.applyVoidLong((Class) InfinityDanmakuContextWrapper.class, "5", (Object) this, holdResetDuration)) {
            return;
        }
        this.danmakuPlayer.setHoldResetDuration(holdResetDuration);
    }

    @Override
    public void setHostDuration(final long hostDuration) {
        if (PatchProxy.applyVoidLong((Class) InfinityDanmakuContextWrapper.class, "20", (Object) this, hostDuration)) {
            return;
        }
        this.danmakuPlayer.setHostDuration(hostDuration);
    }

    @Override
    public void setMaxLines(final int maxLine) {
        if (PatchProxy.applyVoidInt((Class) InfinityDanmakuContextWrapper.class, "8", (Object) this, maxLine)) {
            return;
        }
        this.danmakuPlayer.setMaxLine(maxLine);
    }

    @Override
    public void setMinMaxSpeedDanmakuWidth(final int minWidth, final int maxWidth) {
        if (PatchProxy.applyVoidIntInt((Class) InfinityDanmakuContextWrapper.class, "19", (Object) this, minWidth, maxWidth)) {
            return;
        }
        this.danmakuPlayer.setMinMaxSpeedDanmakuWidth(minWidth, maxWidth);
    }

    @Override
    public void setOverLimitLines(final int overLimitLines) {
        if (PatchProxy.applyVoidInt((Class) InfinityDanmakuContextWrapper.class, "9", (Object) this, overLimitLines)) {
            return;
        }
        this.danmakuPlayer.setOverLimitLines(overLimitLines);
    }

    @Override
    public void setScaleTextSize(@NotNull final DanmuScaleTextSizeInfo danmuScaleTextSizeInfo, final boolean b) {
        if (PatchProxy.applyVoidObjectBoolean((Class) InfinityDanmakuContextWrapper.class, "21", (Object) this, (Object) danmuScaleTextSizeInfo, b)) {
            return;
        }
        // Delegates to IDanmakuContext's default implementation, passing this wrapper as the
        // context it acts on.
        IDanmakuContext.DefaultImpls.setScaleTextSize(this, danmuScaleTextSizeInfo, b);
    }

    @Override
    public void setScaleTextSize(final float scaleTextSize) {
        if (PatchProxy.applyVoidFloat((Class) InfinityDanmakuContextWrapper.class, "6", (Object) this, scaleTextSize)) {
            return;
        }
        this.danmakuPlayer.setScaleTextSize(scaleTextSize);
    }

    @Override
    public void setScrollSpeed(final float mSpeedScale) {
        if (PatchProxy.applyVoidFloat((Class) InfinityDanmakuContextWrapper.class, "3", (Object) this, mSpeedScale)) {
            return;
        }
        // The scale is stored before the push so that a later setDanmakuScrollSpeedFactor reuses
        // it.
        this.mSpeedScale = mSpeedScale;
        // Effective factor = base / scale. With the default base 1.8421053, a scale of 2.0 sends
        // about 0.921 and a scale of 0.5 sends about 3.684. This is float division, so a scale of
        // 0 sends Infinity instead of throwing.
        this.danmakuPlayer.setScrollSpeedFactor(this.mScrollSpeedFactor / mSpeedScale);
    }

    @Override
    public void setSpeedScale(final float playSpeed) {
        if (PatchProxy.applyVoidFloat((Class) InfinityDanmakuContextWrapper.class, "2", (Object) this, playSpeed)) {
            return;
        }
        // Playback speed goes only to the player's updatePlaySpeed and leaves mSpeedScale
        // untouched, so it does not change the factor built by setScrollSpeed.
        this.danmakuPlayer.updatePlaySpeed(playSpeed);
    }

    @Override
    public void updateFilterData() {
        if (PatchProxy.applyVoid((Object) this, InfinityDanmakuContextWrapper.class, "15")) {
            return;
        }
        this.danmakuPlayer.updateFilterData();
    }

    /**
     * Companion holder with no members; the DefaultConstructorMarker overload forwards to the
     * private constructor and is what builds the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
