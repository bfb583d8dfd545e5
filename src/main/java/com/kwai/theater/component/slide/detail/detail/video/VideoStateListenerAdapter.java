/*
 * Bridges SlideVideoStateListener callbacks to a VideoPlayStateListener by forwarding each event
 * to the matching method on the wrapped listener. Equality and hash code follow the wrapped
 * listener, so two adapters around the same listener compare equal. That lets an adapter built
 * later find the one stored earlier in a collection, for example to remove it. onInfo,
 * onVideoSizeChanged and onVideoRelease forward nothing, and shouldIntercept always returns false.
 */
package com.kwai.theater.component.slide.detail.detail.video;

import com.kwai.kmp.sdk.business.slide.vm.SlideVideoStateListener;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoStateListenerAdapter implements SlideVideoStateListener {

    /**
     * Wrapped target; it is never null because the constructor checks it.
     */
    @NotNull private final VideoPlayStateListener listener;

    public VideoStateListenerAdapter(@NotNull VideoPlayStateListener listener) {
        // Throws at once on a null listener, instead of failing on the first callback.
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        Object result = PatchProxy.applyOneRefs(other, this, VideoStateListenerAdapter.class, "12");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (this == other) return true;
        if (!(other instanceof VideoStateListenerAdapter)) return false;
        // Intrinsics.areEqual is a null-tolerant equals, so the wrapped listener's own equals
        // decides.
        return Intrinsics.areEqual(listener, ((VideoStateListenerAdapter) other).listener);
    }

    @Override
    public int hashCode() {
        Object result = PatchProxy.apply(this, VideoStateListenerAdapter.class, "13");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // The same hash as the wrapped listener, which keeps it consistent with equals.
        return listener.hashCode();
    }

    @Override
    public void onPlayStart() {
        if (!PatchProxy.applyVoid(this, VideoStateListenerAdapter.class, "1")) {
            listener.onMediaPlayStart();
        }
    }

    @Override
    public void onFirstFrame() {
        if (!PatchProxy.applyVoid(this, VideoStateListenerAdapter.class, "2")) {
            listener.onMediaFirstFrame();
        }
    }

    @Override
    public void onPreparing() {
        if (!PatchProxy.applyVoid(this, VideoStateListenerAdapter.class, "3")) {
            listener.onMediaPreparing();
        }
    }

    @Override
    public void onPrepared() {
        if (!PatchProxy.applyVoid(this, VideoStateListenerAdapter.class, "4")) {
            listener.onMediaPrepared();
        }
    }

    @Override
    public void onPause(boolean remove) {
        if (!PatchProxy.applyVoidBoolean(VideoStateListenerAdapter.class, "5", this, remove)) {
            // The remove flag is not passed on; every pause maps to onMediaPlayPaused.
            listener.onMediaPlayPaused();
        }
    }

    @Override
    public void onPlaying() {
        if (!PatchProxy.applyVoid(this, VideoStateListenerAdapter.class, "6")) {
            listener.onMediaPlaying();
        }
    }

    @Override
    public void onPlayFinished() {
        if (!PatchProxy.applyVoid(this, VideoStateListenerAdapter.class, "7")) {
            listener.onMediaPlayCompleted();
        }
    }

    @Override
    public void onLoading(boolean isLoading) {
        if (PatchProxy.applyVoidBoolean(VideoStateListenerAdapter.class, "8", this, isLoading)) {
            return;
        }
        // true calls onVideoPlayBufferingPlaying, false calls onVideoPlayBufferingPaused.
        if (isLoading) {
            listener.onVideoPlayBufferingPlaying();
        } else {
            listener.onVideoPlayBufferingPaused();
        }
    }

    @Override
    public void onProgress(long totalDuration, long currentPosition) {
        if (!PatchProxy.applyVoidLongLong(VideoStateListenerAdapter.class, "9", this, totalDuration, currentPosition)) {
            // Argument order flips. The source gives total then current, and the target takes
            // current then total, so (60000, 15000) becomes onMediaPlayProgress(15000, 60000).
            listener.onMediaPlayProgress(currentPosition, totalDuration);
        }
    }

    @Override
    public void onError(int what, @NotNull String errorMessage) {
        if (PatchProxy.applyVoidIntObject(VideoStateListenerAdapter.class, "10", this, what, errorMessage)) {
            return;
        }
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        // Only the error code is passed on. The message is dropped and the extra code is always 0.
        listener.onMediaPlayError(what, 0);
    }

    @Override
    public void onVideoRelease(@NotNull String manifest) {
        if (PatchProxy.applyVoidOneRefs(manifest, this, VideoStateListenerAdapter.class, "11")) {
            return;
        }
        Intrinsics.checkNotNullParameter(manifest, "manifest");
        // No need to propagate
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }
}
