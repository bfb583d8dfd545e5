/*
 * Holds three separate listener registries, one each for danmaku item events, player playback
 * events and UI orientation events. Each registry ignores duplicate registrations and fans every
 * dispatch call out to its listeners one after another, in registration order, on the caller's
 * thread. The constructor creates the three registries once, and the getters hand out those same
 * instances, so code that raises events and code that listens share one list per registry. The
 * registries share no state with each other, and a listener only receives events dispatched after
 * it was added.
 */
package com.kwai.theater.component.slide.detail.danmaku.lifecycle;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public final class DanmakuManagerLifecycle {

    @NotNull
    private static final String TAG = "DanmakuManagerLifecycle";

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Assigned only in the constructor, so getDanmakuLifecycle returns the same registry on every
     * call.
     */
    @NotNull
    private DanmakuLifecycle danmakuLifecycle;

    @NotNull
    private PlayerLifecycle playerLifecycle;

    @NotNull
    private UILifecycle uiLifecycle;

    /**
     * Registry for per-item danmaku events (shown, not shown, released) and for the prepared
     * signal.
     */
    public static final class DanmakuLifecycle {

        /**
         * Copy-on-write, so each dispatch loop iterates a snapshot: a callback that adds or
         * removes listeners does not disturb the running loop, and a listener added during a
         * dispatch does not receive that event.
         */
        @NotNull
        private CopyOnWriteArrayList<DanmakuListener> mListeners;

        /**
         * Callbacks raised by DanmakuLifecycle. DefaultImpls provides static bodies that an
         * implementation can delegate to for callbacks it does not handle.
         */
        public interface DanmakuListener {

            public static final class DefaultImpls {
                public static void onColorsPrepared(@NotNull DanmakuListener danmakuListener) {
                }

                public static void onDanmakuPresetInfosPrepared(@NotNull DanmakuListener danmakuListener) {
                }

                public static void onNotShow(@NotNull DanmakuListener danmakuListener, @NotNull DanmakuData danmaku) {
                    // If PatchProxy reports that it handled the call, return at once. Otherwise
                    // the default only rejects a null danmaku and does nothing else; onRelease and
                    // onShow below follow the same pattern.
                    if (PatchProxy.applyVoidTwoRefs(danmakuListener, danmaku, null, DefaultImpls.class, "2")) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(danmaku, "danmaku");
                }

                public static void onPrepared(@NotNull DanmakuListener danmakuListener) {
                }

                public static void onPresetPrepared(@NotNull DanmakuListener danmakuListener) {
                }

                public static void onRelease(@NotNull DanmakuListener danmakuListener, @NotNull DanmakuData danmaku) {
                    if (PatchProxy.applyVoidTwoRefs(danmakuListener, danmaku, null, DefaultImpls.class, "3")) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(danmaku, "danmaku");
                }

                public static void onShow(@NotNull DanmakuListener danmakuListener, @NotNull DanmakuData danmaku, long time) {
                    if (PatchProxy.applyVoidObjectObjectLong(DefaultImpls.class, "1", null, danmakuListener, danmaku, time)) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(danmaku, "danmaku");
                }
            }

            void onColorsPrepared();

            void onDanmakuPresetInfosPrepared();

            void onNotShow(@NotNull DanmakuData danmakuData);

            void onPrepared();

            void onPresetPrepared();

            void onRelease(@NotNull DanmakuData danmakuData);

            void onShow(@NotNull DanmakuData danmakuData, long time);
        }

        public DanmakuLifecycle() {
            if (PatchProxy.applyVoid(this, DanmakuLifecycle.class, "1")) {
                return;
            }
            this.mListeners = new CopyOnWriteArrayList<>();
        }

        /**
         * Duplicates are detected with contains, which uses equals, so a listener registered twice
         * still receives each event once per dispatch.
         */
        public final void addListener(@NotNull DanmakuListener listener) {
            if (PatchProxy.applyVoidOneRefs(listener, this, DanmakuLifecycle.class, "6")) {
                return;
            }
            Intrinsics.checkNotNullParameter(listener, "listener");
            if (this.mListeners.contains(listener)) {
                return;
            }
            this.mListeners.add(listener);
        }

        public final void dispatchDanmakuColorsPrepared() {
        }

        /**
         * Calls onNotShow on every listener in registration order. An exception thrown by one
         * listener ends the loop, and listeners after it miss the event.
         */
        public final void dispatchDanmakuNotShow(@NotNull DanmakuData danmaku) {
            if (PatchProxy.applyVoidOneRefs(danmaku, this, DanmakuLifecycle.class, "3")) {
                return;
            }
            Intrinsics.checkNotNullParameter(danmaku, "danmaku");
            Iterator<DanmakuListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onNotShow(danmaku);
            }
        }

        public final void dispatchDanmakuPresetInfosPrepared() {
        }

        public final void dispatchDanmakuRelease(@NotNull DanmakuData danmaku) {
            if (PatchProxy.applyVoidOneRefs(danmaku, this, DanmakuLifecycle.class, "4")) {
                return;
            }
            Intrinsics.checkNotNullParameter(danmaku, "danmaku");
            Iterator<DanmakuListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onRelease(danmaku);
            }
        }

        /**
         * time is passed to each listener's onShow unchanged; nothing here checks its range.
         */
        public final void dispatchDanmakuShow(@NotNull DanmakuData danmaku, long time) {
            if (PatchProxy.applyVoidObjectLong(DanmakuLifecycle.class, "2", this, danmaku, time)) {
                return;
            }
            Intrinsics.checkNotNullParameter(danmaku, "danmaku");
            Iterator<DanmakuListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onShow(danmaku, time);
            }
        }

        public final void dispatchPresetPrepared() {
        }

        /**
         * Raises onPrepared on every listener. Unlike the per-item dispatchers, it carries no data
         * and has no null check.
         */
        public final void dispatchPrepared() {
            if (PatchProxy.applyVoid(this, DanmakuLifecycle.class, "5")) {
                return;
            }
            Iterator<DanmakuListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onPrepared();
            }
        }

        /**
         * Removing a listener that was never added, or was already removed, does nothing.
         */
        public final void removeListener(@NotNull DanmakuListener listener) {
            if (PatchProxy.applyVoidOneRefs(listener, this, DanmakuLifecycle.class, "7")) {
                return;
            }
            Intrinsics.checkNotNullParameter(listener, "listener");
            if (!this.mListeners.contains(listener)) {
                return;
            }
            this.mListeners.remove(listener);
        }
    }

    /**
     * Registry for playback events. It uses the same duplicate check and snapshot dispatch as
     * DanmakuLifecycle.
     */
    public static final class PlayerLifecycle {

        @NotNull
        private CopyOnWriteArrayList<PlayerListener> mListeners;

        /**
         * Each value a PlayerLifecycle dispatcher receives reaches these callbacks unchanged, so
         * position, progress and speedScale carry whatever units the caller uses.
         */
        public interface PlayerListener {

            public static final class DefaultImpls {
                public static void onPause(@NotNull PlayerListener playerListener) {
                }

                public static void onProgress(@NotNull PlayerListener playerListener, long progress) {
                }

                public static void onRestart(@NotNull PlayerListener playerListener, long position, boolean flag) {
                }

                public static void onResume(@NotNull PlayerListener playerListener, long position) {
                }

                public static void onSeekTo(@NotNull PlayerListener playerListener, long position, boolean flag) {
                }

                public static void onSpeedScaleChanged(@NotNull PlayerListener playerListener, float speedScale) {
                }

                public static void onStop(@NotNull PlayerListener playerListener) {
                }
            }

            void onPause();

            void onProgress(long progress);

            void onRestart(long position, boolean flag);

            void onResume(long position);

            void onSeekTo(long position, boolean flag);

            void onSpeedScaleChanged(float speedScale);

            void onStop();
        }

        public PlayerLifecycle() {
            if (PatchProxy.applyVoid(this, PlayerLifecycle.class, "1")) {
                return;
            }
            this.mListeners = new CopyOnWriteArrayList<>();
        }

        /**
         * Registering the same listener (by equals) a second time is ignored.
         */
        public final void addListener(@NotNull PlayerListener listener) {
            if (PatchProxy.applyVoidOneRefs(listener, this, PlayerLifecycle.class, "9")) {
                return;
            }
            Intrinsics.checkNotNullParameter(listener, "listener");
            if (this.mListeners.contains(listener)) {
                return;
            }
            this.mListeners.add(listener);
        }

        /**
         * Notifies every listener in registration order; a throwing listener stops the remaining
         * ones.
         */
        public final void dispatchPause() {
            if (PatchProxy.applyVoid(this, PlayerLifecycle.class, "4")) {
                return;
            }
            Iterator<PlayerListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onPause();
            }
        }

        /**
         * Forwards progress to every listener without checking or converting it.
         */
        public final void dispatchProgress(long progress) {
            if (PatchProxy.applyVoidLong(PlayerLifecycle.class, "8", this, progress)) {
                return;
            }
            Iterator<PlayerListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onProgress(progress);
            }
        }

        public final void dispatchRestart(long position, boolean flag) {
            // Unlike the single-long dispatchers, this one first checks PatchProxy.isSupport and
            // then uses the two-reference form. Because && short-circuits, position and flag are
            // boxed into Long and Boolean only when isSupport returns true.
            if (PatchProxy.isSupport(PlayerLifecycle.class) && PatchProxy.applyVoidTwoRefs(Long.valueOf(position), Boolean.valueOf(flag), this, PlayerLifecycle.class, "2")) {
                return;
            }
            Iterator<PlayerListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onRestart(position, flag);
            }
        }

        public final void dispatchResume(long position) {
            if (PatchProxy.applyVoidLong(PlayerLifecycle.class, "5", this, position)) {
                return;
            }
            Iterator<PlayerListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onResume(position);
            }
        }

        public final void dispatchSeekTo(long position, boolean flag) {
            // Same guard as dispatchRestart: no boxing happens when isSupport returns false.
            if (PatchProxy.isSupport(PlayerLifecycle.class) && PatchProxy.applyVoidTwoRefs(Long.valueOf(position), Boolean.valueOf(flag), this, PlayerLifecycle.class, "3")) {
                return;
            }
            Iterator<PlayerListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onSeekTo(position, flag);
            }
        }

        /**
         * speedScale is a float and goes to each listener without any range check.
         */
        public final void dispatchSpeedScaleChanged(float speedScale) {
            if (PatchProxy.applyVoidFloat(PlayerLifecycle.class, "6", this, speedScale)) {
                return;
            }
            Iterator<PlayerListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onSpeedScaleChanged(speedScale);
            }
        }

        /**
         * Raises onStop on every listener in registration order.
         */
        public final void dispatchStop() {
            if (PatchProxy.applyVoid(this, PlayerLifecycle.class, "7")) {
                return;
            }
            Iterator<PlayerListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onStop();
            }
        }

        /**
         * Does nothing if the listener is not registered.
         */
        public final void removeListener(@NotNull PlayerListener listener) {
            if (PatchProxy.applyVoidOneRefs(listener, this, PlayerLifecycle.class, "10")) {
                return;
            }
            Intrinsics.checkNotNullParameter(listener, "listener");
            if (!this.mListeners.contains(listener)) {
                return;
            }
            this.mListeners.remove(listener);
        }
    }

    /**
     * Registry for orientation changes, with the same duplicate check but a different list type.
     */
    public static final class UILifecycle {

        /**
         * A plain ArrayList, unlike the copy-on-write lists above. dispatchOrientationChanged
         * iterates it directly, so listeners must not be added or removed from inside
         * onOrientationChanged, or from another thread during a dispatch. If they are, the
         * iterator throws ConcurrentModificationException.
         */
        @NotNull
        private List<UIListener> mListeners;

        public interface UIListener {

            public static final class DefaultImpls {
                public static void onOrientationChanged(@NotNull UIListener uIListener) {
                }
            }

            void onOrientationChanged();
        }

        public UILifecycle() {
            if (PatchProxy.applyVoid(this, UILifecycle.class, "1")) {
                return;
            }
            this.mListeners = new ArrayList<>();
        }

        /**
         * Registering the same listener (by equals) a second time is ignored.
         */
        public final void addListener(@NotNull UIListener listener) {
            if (PatchProxy.applyVoidOneRefs(listener, this, UILifecycle.class, "3")) {
                return;
            }
            Intrinsics.checkNotNullParameter(listener, "listener");
            if (this.mListeners.contains(listener)) {
                return;
            }
            this.mListeners.add(listener);
        }

        /**
         * Iterates the live list, not a snapshot (see mListeners).
         */
        public final void dispatchOrientationChanged() {
            if (PatchProxy.applyVoid(this, UILifecycle.class, "2")) {
                return;
            }
            Iterator<UIListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                it.next().onOrientationChanged();
            }
        }

        /**
         * Does nothing if the listener is not registered.
         */
        public final void removeListener(@NotNull UIListener listener) {
            if (PatchProxy.applyVoidOneRefs(listener, this, UILifecycle.class, "4")) {
                return;
            }
            Intrinsics.checkNotNullParameter(listener, "listener");
            if (!this.mListeners.contains(listener)) {
                return;
            }
            this.mListeners.remove(listener);
        }
    }

    /**
     * Builds the player, danmaku and UI registries once. The getters below return these same
     * instances every time.
     */
    public DanmakuManagerLifecycle() {
        if (PatchProxy.applyVoid(this, DanmakuManagerLifecycle.class, "1")) {
            return;
        }
        this.playerLifecycle = new PlayerLifecycle();
        this.danmakuLifecycle = new DanmakuLifecycle();
        this.uiLifecycle = new UILifecycle();
    }

    @NotNull
    public final DanmakuLifecycle getDanmakuLifecycle() {
        return this.danmakuLifecycle;
    }

    @NotNull
    public final PlayerLifecycle getPlayerLifecycle() {
        return this.playerLifecycle;
    }

    @NotNull
    public final UILifecycle getUiLifecycle() {
        return this.uiLifecycle;
    }

    /**
     * Has no members. The DefaultConstructorMarker overload only forwards to the private
     * constructor, which lets the static Companion field be created with a null argument.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
