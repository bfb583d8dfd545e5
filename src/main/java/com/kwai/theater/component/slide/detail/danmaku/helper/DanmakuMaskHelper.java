/*
 * Drives the danmaku mask manager for a danmaku engine's view. initMask registers this helper for
 * orientation changes on every call; its first call also hooks a container layout listener and,
 * when the vtt pair holds a non-empty second value, opens the mask. Opening releases and
 * re-enables the manager and starts a self-reposting per-frame updater on the container. Size and
 * layout changes both defer setTopOffsetAndScale to a later UI-thread run. destroy undoes each
 * registration, clears the vtt state and hasInit, then releases and disables the manager.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuContainerFrameLayout;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEngine;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuOrientationListener;
import com.kwai.theater.component.slide.detail.danmaku.engine.IDanmakuView;
import com.velbeno.utility.Utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Set;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.acfun.core.player.mask.KSDanmakuMaskManager;

public final class DanmakuMaskHelper extends DanmakuBaseHelper implements DanmakuOrientationListener {
    private static final float CROP_RATIO = 0.57507986f;

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private final DanmakuEngine danmakuEngine;

    @Nullable
    private KSDanmakuMaskManager mMaskManager;

    @Nullable
    private String mMaskVtt;
    private boolean mMaskRelease;
    /**
     * Read by AnimatableUpdater on each frame: true makes it stop reposting itself, and false,
     * which openMask sets, keeps the loop going.
     */
    private boolean mIsUnbind;

    /**
     * Only the second value is used: initMask opens the mask with it when non-empty, and destroy
     * sets the pair back to null.
     */
    @Nullable
    private Pair<String, String> mVttPair;
    /**
     * Guards the one-time part of initMask, so the layout listener is added and the mask opened
     * once per init and destroy cycle; destroy clears it.
     */
    private boolean hasInit;

    @NotNull
    private View.OnLayoutChangeListener layoutChangeListener;

    @NotNull
    private final Runnable mAnimatableUpdater;

    public DanmakuMaskHelper(@NotNull DanmakuEngine danmakuEngine) {
        Intrinsics.checkNotNullParameter(danmakuEngine, "danmakuEngine");

        this.danmakuEngine = danmakuEngine;
        // The layout bounds are ignored; each container layout change only queues
        // setTopOffsetAndScale through Utils.runOnUiThreadDelay with a 0 ms delay rather than
        // running it inside the layout callback. When PatchProxy takes the call under id "12", the
        // listener returns at once.
        this.layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (PatchProxy.isSupport2(DanmakuMaskHelper.class, "12") && PatchProxy.applyVoid(new Object[]{DanmakuMaskHelper.this, v,
                    left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, null, DanmakuMaskHelper.class, "12")) {
                return;
            }
            Intrinsics.checkNotNullParameter(DanmakuMaskHelper.this, "this$0");
            Utils.runOnUiThreadDelay(() -> {
                if (PatchProxy.applyVoidOneRefsWithListener(DanmakuMaskHelper.this, null, DanmakuMaskHelper.class, "11")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(DanmakuMaskHelper.this, "this$0");
                DanmakuMaskHelper.this.setTopOffsetAndScale();
                PatchProxy.onMethodExit(DanmakuMaskHelper.class, "11");
            }, 0L);
            PatchProxy.onMethodExit(DanmakuMaskHelper.class, "12");
        };
        this.mAnimatableUpdater = new DanmakuMaskHelper.AnimatableUpdater();
    }

    private final IDanmakuView getDanmakuView() {
        // PatchProxy hands back the PatchProxyResult class object as a sentinel when it supplies
        // no value; only then is the view taken from the engine.
        Object result = PatchProxy.apply(this, DanmakuMaskHelper.class, "1");
        if (result == PatchProxyResult.class) {
            result = this.danmakuEngine.getDanmakuView();
        }

        return (IDanmakuView) result;
    }

    private final boolean setTopOffsetAndScale() {
        return true;
    }

    @Nullable
    public final KSDanmakuMaskManager getMMaskManager() {
        return this.mMaskManager;
    }

    public final void setMMaskManager(@Nullable KSDanmakuMaskManager mMaskManager) {
        this.mMaskManager = mMaskManager;
    }

    public final void initMask() {
        // The listener set is a Set, so calling initMask again does not add this helper a second
        // time; destroy removes it.
        if (!PatchProxy.applyVoid(this, DanmakuMaskHelper.class, "3")) {
            this.getDanmakuView().setMaskDebug(false);
            DanmakuContainerFrameLayout danmakuContainerView = this.getDmc().getMDanmakuContainerView();
            if (danmakuContainerView != null) {
                Set<DanmakuOrientationListener> orientationListeners = danmakuContainerView.getDanmakuOrientationListeners();
                if (orientationListeners != null) {
                    orientationListeners.add(this);
                }
            }

            if (!this.hasInit) {
                this.hasInit = true;
                ViewGroup containerView = this.getMContainerView();
                if (containerView != null) {
                    containerView.addOnLayoutChangeListener(this.layoutChangeListener);
                }

                String vtt = null;
                // Example: a second value of "" or null fails TextUtils.isEmpty and the mask stays
                // closed; a non-empty value is read into a local, asserted non-null and passed to
                // openMask.
                if (!TextUtils.isEmpty(this.mVttPair != null ? this.mVttPair.getSecond() : null)) {
                    Pair<String, String> vttPair = this.mVttPair;
                    if (vttPair != null) {
                        vtt = vttPair.getSecond();
                    }

                    Intrinsics.checkNotNull(vtt);
                    this.openMask(vtt);
                }

            }
        }
    }

    @Override
    public void onSizeChange(final int width, final int height, final boolean isDoubleTap) {
        // The body runs when PatchProxy is inactive or declines the call. Width, height and the
        // double-tap flag are unused; the change just queues setTopOffsetAndScale, the same path
        // as the layout listener.
        if (!PatchProxy.isSupport(DanmakuMaskHelper.class)
                || !PatchProxy.applyVoidThreeRefs(width, height, isDoubleTap, this, DanmakuMaskHelper.class, "2")) {
            Utils.runOnUiThreadDelay(() -> {
                if (PatchProxy.applyVoidOneRefsWithListener(DanmakuMaskHelper.this, null, DanmakuMaskHelper.class, "13")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(DanmakuMaskHelper.this, "this$0");
                DanmakuMaskHelper.this.setTopOffsetAndScale();
                PatchProxy.onMethodExit(DanmakuMaskHelper.class, "13");
            }, 0L);
        }
    }

    private final void openMask(String vtt) {
        if (!PatchProxy.applyVoidOneRefs(vtt, this, DanmakuMaskHelper.class, "4")) {
            // The manager is released before anything else, and mIsUnbind is cleared before the
            // updater is posted, so the updater's first run keeps going instead of removing
            // itself.
            this.resetMask();
            this.startMask();
            this.mIsUnbind = false;
            this.setMaskEnable(true);
            this.startMaskTimeUpdater();
        }
    }

    private final void startMaskTimeUpdater() {
        if (!PatchProxy.applyVoid(this, DanmakuMaskHelper.class, "5")) {
            ViewGroup containerView = this.getMContainerView();
            if (containerView != null) {
                // Removing before posting leaves at most one pending copy of the updater, so
                // opening the mask twice does not double the per-frame work.
                containerView.removeCallbacks(this.mAnimatableUpdater);
            }

            containerView = this.getMContainerView();
            if (containerView != null) {
                containerView.postOnAnimation(this.mAnimatableUpdater);
            }

        }
    }

    public final void updateVideoTimeForMask(long timeMs, int type) {
        if (!PatchProxy.isSupport(DanmakuMaskHelper.class) || !PatchProxy.applyVoidTwoRefs(timeMs, type, this, DanmakuMaskHelper.class, "6")) {
            // A time of 0 is dropped. The type goes to the manager as its decimal string, so type
            // 11 from the frame updater arrives as "11".
            if (timeMs != 0L) {
                KSDanmakuMaskManager maskManager = this.mMaskManager;
                if (maskManager != null) {
                    maskManager.updateVideoTime(String.valueOf(type), timeMs);
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (!PatchProxy.applyVoid(this, DanmakuMaskHelper.class, "9")) {
            // Undoes initMask and openMask in turn: orientation listener, pending updater and
            // layout listener come off, then the vtt state and hasInit are cleared so a later
            // initMask starts afresh.
            DanmakuContainerFrameLayout danmakuContainerView = this.getDmc().getMDanmakuContainerView();
            if (danmakuContainerView != null) {
                Set<DanmakuOrientationListener> orientationListeners = danmakuContainerView.getDanmakuOrientationListeners();
                if (orientationListeners != null) {
                    orientationListeners.remove(this);
                }
            }

            ViewGroup containerView = this.getMContainerView();
            if (containerView != null) {
                containerView.removeCallbacks(this.mAnimatableUpdater);
            }

            containerView = this.getMContainerView();
            if (containerView != null) {
                containerView.removeOnLayoutChangeListener(this.layoutChangeListener);
            }

            this.mMaskVtt = null;
            this.mVttPair = null;
            this.hasInit = false;
            this.resetMask();
            this.setMaskEnable(false);
        }
    }

    private final void startMask() {
    }

    private final void resetMask() {
        if (!PatchProxy.applyVoid(this, DanmakuMaskHelper.class, "8")) {
            // The manager is released but the reference is kept, so setMaskEnable afterwards still
            // reaches the same object.
            KSDanmakuMaskManager maskManager = this.mMaskManager;
            if (maskManager != null) {
                maskManager.release();
            }

            this.mMaskRelease = true;
        }
    }

    private final void setMaskEnable(boolean enable) {
        if (!PatchProxy.applyVoidBoolean(DanmakuMaskHelper.class, "7", this, enable)) {
            KSDanmakuMaskManager maskManager = this.mMaskManager;
            if (maskManager != null) {
                maskManager.setEnable(enable);
            }
        }
    }

    private final long getCurrentPosition() {
        return 0L;
    }

    @Override
    public void onOrientationChange(boolean orientation) {
        if (!PatchProxy.applyVoidBoolean(DanmakuMaskHelper.class, "10", this, orientation)) {
            DanmakuOrientationListener.DefaultImpls.onOrientationChange(this, orientation);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Pushes the current playback position to the mask manager on every animation frame until unbound.
    private final class AnimatableUpdater implements Runnable {
        @Override
        public void run() {
            if (!PatchProxy.applyVoid(this, DanmakuMaskHelper.AnimatableUpdater.class, "1")) {
                // When mIsUnbind is false, each run pushes the position with type 11 and reposts
                // itself with postOnAnimation, once per frame; a null container skips the repost
                // and ends the loop.
                if (DanmakuMaskHelper.this.mIsUnbind) {
                    ViewGroup containerView = DanmakuMaskHelper.this.getMContainerView();
                    if (containerView != null) {
                        containerView.removeCallbacks(this);
                    }

                } else {
                    DanmakuMaskHelper.this.updateVideoTimeForMask(DanmakuMaskHelper.this.getCurrentPosition(), 11);
                    ViewGroup containerView = DanmakuMaskHelper.this.getMContainerView();
                    if (containerView != null) {
                        containerView.postOnAnimation(this);
                    }
                }
            }
        }
    }
}
