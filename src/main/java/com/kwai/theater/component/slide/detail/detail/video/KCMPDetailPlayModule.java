/*
 * Adapts a SlideVideoPlayerCallerContext to IDetailPlayModule. Control calls such as pause,
 * resume, restart, seek and reset-and-play invoke optional function callbacks from the context and
 * do nothing when a callback is null. Position, duration, speed and isPlaying are read straight
 * from the context. An internal state listener, registered in the constructor, tracks playState
 * and the error flag for isPause and isError, and fans onInfo and shouldIntercept out to the local
 * listener and interceptor lists. External VideoPlayStateListeners are wrapped in adapters
 * registered on the context; destroy detaches the internal listener and every adapter and empties
 * the lists.
 */
package com.kwai.theater.component.slide.detail.detail.video;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoStateListenerWrapper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 将 SlideVideoPlayerCallerContext 提供的接口适配成 IDetailPlayModule
 */
public final class KCMPDetailPlayModule implements IDetailPlayModule {
    /**
     * Values of playState; among them only PLAY_STATE_PAUSED is ever read, by isPause.
     */
    public static final int PLAY_STATE_IDLE = 0;
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAY_STATE_PAUSED = 2;
    public static final int PLAY_STATE_LOADING = 3;
    @NotNull
    public static final String TAG = "KCMPDetailPlayModule";

    @NotNull
    public final static Companion Companion = new Companion(null);
    private final SlideVideoPlayerCallerContext callerContext;
    /**
     * Keyed by the caller's listener so unregister can find the adapter that was actually added to
     * the context; insertion order is kept.
     */
    private final Map<VideoPlayStateListener, VideoStateListenerAdapter> stateListenerAdapters = new LinkedHashMap();
    /**
     * Duplicates are rejected on add, so each listener gets each onInfo at most once.
     */
    private final List<IHostVideoInfoListener> infoListeners = new ArrayList();
    /**
     * Polled in insertion order by shouldIntercept.
     */
    private final List<Interceptor> interceptorList = new ArrayList();
    /**
     * Driven only by callbacks; for example onLoading, then onProgress, then onPause leaves
     * PAUSED, while onFirstFrame, onPlaying, onProgress and onPlayStart all set PLAYING.
     */
    private int playState = PLAY_STATE_IDLE;
    /**
     * Set by onError and cleared by onPlayStart, so isError stays true until playback starts again.
     */
    private boolean innerIsPlayError = false;

    public KCMPDetailPlayModule(@NotNull final SlideVideoPlayerCallerContext callerContext) {
        Intrinsics.checkNotNullParameter(callerContext, "callerContext");
        this.callerContext = callerContext;
        // Field initializers run before the constructor body, so internalStateListener is already
        // built when it is registered here.
        this.callerContext.addVideoStateListener(internalStateListener);
    }

    /**
     * 记录当前状态
     */
    private final SlideVideoStateListenerWrapper internalStateListener = new SlideVideoStateListenerWrapper() {
        @Override
        public void onError(final int errorType, @NotNull final String errorMessage) {
            if (PatchProxy.applyVoidIntObject(getClass(), "8", this, errorType, errorMessage)) {
                return;
            }
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            // An error leaves the module idle, so isPause returns false after a failure even if
            // playback had been paused.
            playState = PLAY_STATE_IDLE;
            innerIsPlayError = true;
        }

        @Override
        public void onFirstFrame() {
            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                return;
            }
            playState = PLAY_STATE_PLAYING;
        }

        @Override
        public void onInfo(final int what, final int extra) {
            if (PatchProxy.applyVoidIntInt(getClass(), "10", this, what, extra)) {
                return;
            }
            // Iterates a copy, so a listener that removes itself inside onInfo does not disturb
            // the loop; the player argument is passed as null.
            for (final IHostVideoInfoListener infoListener : CollectionsKt.toList(infoListeners)) {
                infoListener.onInfo(null, what, extra);
            }
        }

        @Override
        public void onLoading(final boolean isLoading) {
            if (PatchProxy.applyVoidBoolean(getClass(), "6", this, isLoading)) {
                return;
            }
            // Any loading callback sets LOADING, even when isLoading is false; the next playing or
            // progress callback moves it on.
            playState = PLAY_STATE_LOADING;
        }

        @Override
        public void onPause(final boolean isUserAction) {
            if (PatchProxy.applyVoidBoolean(getClass(), "3", this, isUserAction)) {
                return;
            }
            // Set whether or not the pause was a user action.
            playState = PLAY_STATE_PAUSED;
        }

        @Override
        public void onPlayFinished() {
            if (PatchProxy.applyVoid(this, getClass(), "5")) {
                return;
            }
            playState = PLAY_STATE_IDLE;
        }

        @Override
        public void onPlayStart() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }
            playState = PLAY_STATE_PLAYING;
            innerIsPlayError = false;
        }

        @Override
        public void onPlaying() {
            if (PatchProxy.applyVoid(this, getClass(), "4")) {
                return;
            }
            playState = PLAY_STATE_PLAYING;
        }

        @Override
        public void onProgress(final long progress, final long pts) {
            if (PatchProxy.applyVoidLongLong(getClass(), "7", this, progress, pts)) {
                return;
            }
            // Each progress tick sets PLAYING again, so a stale PAUSED or LOADING is overwritten
            // as soon as progress arrives.
            playState = PLAY_STATE_PLAYING;
        }

        @Override
        public void onVideoRelease(@NotNull final String manifest) {
            if (PatchProxy.applyVoidOneRefs(manifest, this, getClass(), "9")) {
                return;
            }
            Intrinsics.checkNotNullParameter(manifest, "manifest");
            playState = PLAY_STATE_IDLE;
        }

        @Override
        public boolean shouldIntercept() {
            final Object result = PatchProxy.apply(this, getClass(), "11");
            if (result != PatchProxyResult.class) {
                return ((Boolean) result).booleanValue();
            }
            // A copy is polled so interceptors may add or remove themselves during the check; the
            // first true skips the rest.
            final Iterator it = CollectionsKt.toList(interceptorList).iterator();
            while (it.hasNext()) {
                if (((Interceptor)it.next()).intercept()) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * 添加一个视频信息监听器。
     * 如果该监听器在列表中尚未存在，则将其添加到列表中。
     *
     * @param listener 要添加的视频信息监听器，不能为 null。
     */
    @Override
    public void addOnInfoListener(@NotNull final IHostVideoInfoListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KCMPDetailPlayModule.class, "11")) {
            return;
        }
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (!infoListeners.contains(listener)) {
            infoListeners.add(listener);
        }
    }

    /**
     * 添加视频拦截器到拦截器列表中。
     * 如果拦截器不在列表中，则将其添加。
     *
     * @param action 要添加的拦截器，可能为空。
     */
    @Override
    public void addVideoInterceptor(@Nullable final Interceptor action) {
        if (PatchProxy.applyVoidOneRefs(action, this, KCMPDetailPlayModule.class, "13")) {
            return;
        }
        // Null is ignored, and an instance already present is not added again.
        if (action != null && !interceptorList.contains(action)) {
            interceptorList.add(action);
        }
    }

    /**
     * 销毁播放模块，清理资源。
     * 移除所有状态监听器，并清空相关的列表数据。
     */
    public final void destroy() {
        if (PatchProxy.applyVoid(this, KCMPDetailPlayModule.class, "15")) {
            return;
        }
        // playState and innerIsPlayError keep their last values after destroy.
        callerContext.removeVideoStateListener(internalStateListener);
        final Iterator<VideoStateListenerAdapter> iterator = stateListenerAdapters.values().iterator();
        while (iterator.hasNext()) {
            callerContext.removeVideoStateListener(iterator.next());
        }
        stateListenerAdapters.clear();
        infoListeners.clear();
        interceptorList.clear();
    }

    @NotNull
    public final SlideVideoPlayerCallerContext getCallerContext() {
        return callerContext;
    }

    /**
     * 获取当前播放位置。
     * 如果有打补丁的代理结果，则返回该代理结果，否则返回调用上下文中的当前播放位置。
     *
     * @return 当前播放的毫秒数。
     */
    @Override
    public long getCurrentPosition() {
        final Object result = PatchProxy.apply(this, KCMPDetailPlayModule.class, "17");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        } else {
            return callerContext.getCurrentPlayPosition();
        }
    }

    /**
     * 获取当前播放速度。
     * 如果PatchProxy已应用，则返回PatchProxy的结果；否则，从回调上下文获取播放速度。
     *
     * @returns 当前播放速度，单位为倍数。
     */
    @Override
    public float getCurrentSpeed() {
        final Object apply = PatchProxy.apply(this, KCMPDetailPlayModule.class, "2");
        float playSpeed;
        if (apply != PatchProxyResult.class) {
            playSpeed = ((Number)apply).floatValue();
        } else {
            // Reads the context's speed holder, the same one setSpeed writes, unboxing its value
            // as a Number.
            playSpeed = ((Number)callerContext.getPlaySpeed().getValue()).floatValue();
        }
        return playSpeed;
    }

    /**
     * 获取播放时长。
     * 如果有已知的代理结果，则返回该结果；否则，从回调上下文中获取视频时长。
     *
     * @returns 视频时长（以毫秒为单位）。
     */
    @Override
    public long getDuration() {
        final Object result = PatchProxy.apply(this, KCMPDetailPlayModule.class, "16");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        } else {
            return callerContext.getVideoDuration();
        }
    }

    /**
     * 判断内部播放器是否出错。
     *
     * @return 如果内部播放器出错，返回true；否则返回false。
     */
    @Override
    public boolean isError() {
        // Unlike isPlaying, this does not consult the context; it reflects whichever of onError or
        // onPlayStart arrived last.
        return innerIsPlayError;
    }

    /**
     * 判断内部播放器是否处于暂停状态。
     *
     * @return 如果内部播放器处于暂停状态，返回true；否则返回false。
     */
    @Override
    public boolean isPause() {
        // Uses the tracked playState, so it is true only from onPause until the next
        // state-changing callback.
        return playState == PLAY_STATE_PAUSED;
    }

    /**
     * 检查当前是否正在播放。
     * 如果PatchProxy返回了结果，则返回该结果；
     * 否则，从调用上下文中获取播放状态。
     *
     * @returns 如果当前正在播放，则返回true，否则返回false。
     */
    @Override
    public boolean isPlaying() {
        final Object result = PatchProxy.apply(this, KCMPDetailPlayModule.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        } else {
            // Read live from the context rather than from the tracked playState.
            return callerContext.isPlaying().getValue().booleanValue();
        }
    }

    /**
     * 暂停播放。
     * 如果有已应用的代理结果，则直接返回；否则，执行暂停操作。
     */
    @Override
    public void pause() {
        if (PatchProxy.applyVoid(this, KCMPDetailPlayModule.class, "3")) {
            return;
        }
        // A null callback makes the call a no-op; resume, restart, resetAndPlay and seekTo follow
        // the same pattern.
        final Function0<Unit> pause = callerContext.getPause();
        if (pause != null) {
            pause.invoke();
        }
    }

    /**
     * 注册一个视频播放状态监听器。
     *
     * @param listener 视频播放状态监听器，不能为空
     */
    @Override
    public void registerVideoPlayStateListener(@NotNull final VideoPlayStateListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KCMPDetailPlayModule.class, "9")) {
            return;
        }
        Intrinsics.checkNotNullParameter(listener, "listener");
        final VideoStateListenerAdapter videoStateListenerAdapter = new VideoStateListenerAdapter(listener);
        // The context sees the adapter, not the listener itself; the map keeps the adapter for
        // later removal.
        stateListenerAdapters.put(listener, videoStateListenerAdapter);
        callerContext.addVideoStateListener(videoStateListenerAdapter);
    }

    /**
     * 删除指定的视频信息监听器。
     *
     * @param listener 要删除的监听器实例。
     * @see IHostVideoInfoListener
     */
    @Override
    public void removeOnInfoListener(@NotNull final IHostVideoInfoListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KCMPDetailPlayModule.class, "12")) {
            return;
        }
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Removing a listener that was never added is a no-op.
        infoListeners.remove(listener);
    }

    /**
     * 移除视频拦截器。
     *
     * @param interceptor 要移除的拦截器实例，可为 null。
     */
    @Override
    public void removeVideoInterceptor(@Nullable final Interceptor interceptor) {
        if (PatchProxy.applyVoidOneRefs(interceptor, this, KCMPDetailPlayModule.class, "14")) {
            return;
        }
        if (interceptor != null) {
            interceptorList.remove(interceptor);
        }
    }

    /**
     * 重置播放器并播放指定的视频，如果代理已应用则直接返回
     *
     * @param videoPath 要播放的视频路径
     */
    @Override
    public void resetAndPlay(@Nullable final String videoPath) {
        if (PatchProxy.applyVoidOneRefs(videoPath, this, KCMPDetailPlayModule.class, "8")) {
            return;
        }
        final Function1<String, Unit> resetAndPlay = callerContext.getResetAndPlay();
        if (resetAndPlay != null) {
            // videoPath may be null and is passed on unchanged.
            resetAndPlay.invoke(videoPath);
        }
    }

    /**
     * 重启播放器，如果代理已应用则直接返回。
     */
    @Override
    public void restart() {
        if (PatchProxy.applyVoid(this, KCMPDetailPlayModule.class, "7")) {
            return;
        }
        // restart maps to the context's replay callback.
        final Function0<Unit> replay = callerContext.getReplay();
        if (replay != null) {
            replay.invoke();
        }
    }

    /**
     * 恢复视频播放，如果代理未应用则进行播放。
     */
    @Override
    public void resume(final boolean isResumedByUser) {
        if (PatchProxy.applyVoidBoolean(KCMPDetailPlayModule.class, "4", this, isResumedByUser)) {
            return;
        }
        final Function0<Unit> play = callerContext.getPlay();
        if (play != null) {
            play.invoke();
        }
    }

    /**
     * 通过调用上下文 seekTo 到指定位置
     * @param milliSeconds 跳转的时间点
     */
    @Override
    public void seekTo(final long milliSeconds) {
        if (PatchProxy.applyVoidLong(KCMPDetailPlayModule.class, "5", this, milliSeconds)) {
            return;
        }
        Function1<Long, Unit> seekTo = callerContext.getSeekTo();
        // 避免传入负数进度
        if (seekTo != null) {
            // A request of -500 becomes 0, while 1200 passes unchanged.
            seekTo.invoke(Math.max(0, milliSeconds));
        }
    }

    /**
     * 设置播放速度。
     *
     * @param speed 播放速度，单位为倍数
     */
    @Override
    public void setSpeed(final float speed) {
        if (PatchProxy.applyVoidFloat(KCMPDetailPlayModule.class, "6", this, speed)) {
            return;
        }
        // Writes the context's speed holder, the same one getCurrentSpeed reads.
        callerContext.getPlaySpeed().setValue(Float.valueOf(speed));
    }

    /**
     * 取消注册视频播放状态监听器。
     *
     * @param listener 需要取消注册的视频播放状态监听器
     */
    @Override
    public void unRegisterVideoPlayStateListener(@NotNull final VideoPlayStateListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KCMPDetailPlayModule.class, "10")) {
            return;
        }
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Only a registered listener has an adapter to detach; other listeners are ignored.
        final VideoStateListenerAdapter remove = stateListenerAdapters.remove(listener);
        if (remove != null) {
            callerContext.removeVideoStateListener(remove);
        }
    }

    /**
     * Holds no members; the public constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {

        }
        public Companion(DefaultConstructorMarker defaultConstructorMarker)  {
            this();
        }
    }
}
