/*
 * Wraps a video player and view from the offline SDK so they can be driven through the
 * IExternalMediaPlayer interface. The SDK's play-state, mute, release and info callbacks come back
 * into this object and are passed on to whichever external listeners are set. State is shared
 * through a few fields. mVideoInfo holds the source and the last reported play position, mIsInited
 * makes the source reach the player once per lifetime, mHasStart records a requested start, and
 * the looping and speed fields are reapplied on completion and preparation. Calling start or
 * setDataSource pushes the source, and release clears the flags so the next start rebuilds it.
 */
package com.kwai.theater.component.kcmp.external.video;

import android.content.Context;
import android.view.Surface;
import android.view.View;

import com.kwad.components.offline.api.OfflineManager;
import com.kwad.components.offline.api.core.video.MediaPlayerView;
import com.kwad.components.offline.api.core.video.VideoMediaPlayer;
import com.kwad.components.offline.api.core.video.VideoPlayer;
import com.kwad.components.offline.api.core.video.listener.BufferingStateListener;
import com.kwad.components.offline.api.core.video.listener.PlaybackInfoListener;
import com.kwad.components.offline.api.core.video.listener.PlayerLogCallbacks;
import com.kwad.components.offline.api.core.video.mdoel.VideoLogInfo;
import com.kwad.components.offline.api.core.video.mdoel.VideoModel;
import com.kwai.kcmp.component.kwui.android.component.player.external.ExternalPlayerState;
import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPlayer;
import com.kwai.kcmp.component.kwui.android.component.player.external.info.ExternalVideoInfo;
import com.kwai.kcmp.component.kwui.android.component.player.external.info.ExternalVideoLogParams;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoBufferingUpdateListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoCompletionListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoErrorListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoFirstFrameListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoInfoListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoPreparedListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoPreparingListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoProgressListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoReleaseListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoSeekCompleteListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoStateListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoTimedTextListener;
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoVideoSizeChangedListener;
import com.kwai.theater.component.base.core.crash.KsAdExceptionCollectorHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts both as the external player and as the listener on its own SDK player, so every callback
 * below is invoked by mMediaPlayer.
 */
public final class KCMPVideoPlayerImpl implements IExternalMediaPlayer, BufferingStateListener,
        PlaybackInfoListener, PlayerLogCallbacks, VideoPlayer.MediaPlayListener {

    @Nullable
    private IExternalVideoBufferingUpdateListener mOnBufferingUpdateListener;
    @Nullable
    private IExternalVideoCompletionListener mOnCompletionListener;
    @Nullable
    private IExternalVideoErrorListener mOnErrorListener;
    @Nullable
    private IExternalVideoFirstFrameListener mOnFirstFrameListener;
    @Nullable
    private IExternalVideoInfoListener mOnInfoListener;
    @Nullable
    private IExternalVideoPreparedListener mOnPreparedListener;
    @Nullable
    private IExternalVideoPreparingListener mOnPreparingListener;
    @Nullable
    private IExternalVideoProgressListener mOnProgressListener;
    @Nullable
    private IExternalVideoSeekCompleteListener mOnSeekCompleteListener;
    @Nullable
    private IExternalVideoTimedTextListener mOnTimedTextListener;
    @Nullable
    private IExternalVideoReleaseListener mOnVideoReleaseListener;
    @Nullable
    private IExternalVideoStateListener mOnVideoStateListener;
    @Nullable
    private IExternalVideoVideoSizeChangedListener mOnVideoSizeChangedListener;

    @NotNull
    private VideoMediaPlayer mMediaPlayer;
    @NotNull
    private MediaPlayerView mPlayerView;
    @Nullable
    private ExternalVideoInfo mVideoInfo;

    /**
     * Set by start and cleared by pause, stop, release and completion; onMediaPrepared resumes
     * only while it is set, so a start issued before preparation finishes still takes effect once
     * the player is prepared.
     */
    private boolean mHasStart;
    /**
     * Guards updateDataSource so the source is pushed only once; only release clears it, so until
     * then a new data source is stored but not handed to the player.
     */
    private boolean mIsInited;
    /**
     * Kept only here and never passed to the SDK player; onMediaPlayCompleted reads it to replay
     * by hand.
     */
    private boolean mIsLooping;
    /**
     * Reapplied on every preparation while positive, because the rate set on a player before it is
     * prepared may not persist.
     */
    private float mCurrentSpeed = 1.0f;

    /**
     * The view is created first because the player is bound to it, and both are fixed for the life
     * of this object; registering this object routes all SDK events through the handlers below.
     */
    public KCMPVideoPlayerImpl(@NotNull Context context) {
        mPlayerView = OfflineManager.getExecutor().video().createMediaPlayerView(context);
        mMediaPlayer = OfflineManager.getExecutor().video().createMediaPlayer(mPlayerView);
        mMediaPlayer.registerVideoPlayStateListener(this);
        mMediaPlayer.registerVideoMuteStateListener(this);
        mMediaPlayer.registerVideoReleaseListener(this);
        mMediaPlayer.addOnInfoListener(this);
    }

    /**
     * The release listener is left out here; onReleased drops it after it has fired once. Clearing
     * mVideoInfo also discards the stored play position.
     */
    private void clearListeners() {
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnErrorListener = null;
        mOnFirstFrameListener = null;
        mOnInfoListener = null;
        mOnPreparingListener = null;
        mOnProgressListener = null;
        mOnSeekCompleteListener = null;
        mOnTimedTextListener = null;
        mOnVideoSizeChangedListener = null;
        mOnVideoStateListener = null;
        mVideoInfo = null;
    }

    /**
     * Unlike prepareAsync, this catches any failure, reports it and returns false, so callers can
     * tell whether preparation was started.
     */
    @Override
    public boolean forcePrepareAsync() {
        try {
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
            return false;
        }
        return true;
    }

    @Override
    @Nullable
    public String getCurrentPlayingUrl() {
        return mVideoInfo != null ? mVideoInfo.getMVideoUrl() : null;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    @NotNull
    public ExternalVideoInfo getDataSource() {
        // Never returns null; with no source set it hands back the object from
        // ExternalVideoInfo.Companion.obtain() instead of storing one.
        return mVideoInfo == null
                ? ExternalVideoInfo.Companion.obtain()
                : mVideoInfo;
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    @NotNull
    public ExternalPlayerState getState() {
        ExternalPlayerState result;
        // Maps the SDK's integer state codes one to one onto the external enum; for example, 6
        // yields Paused, and any code outside -1 to 10 yields Unknown.
        switch (mMediaPlayer.getCurrentState()) {
            case -1:
                result = ExternalPlayerState.Error;
                break;
            case 0:
                result = ExternalPlayerState.Idle;
                break;
            case 1:
                result = ExternalPlayerState.Initialized;
                break;
            case 2:
                result = ExternalPlayerState.Preparing;
                break;
            case 3:
                result = ExternalPlayerState.Prepared;
                break;
            case 4:
                result = ExternalPlayerState.Started;
                break;
            case 5:
                result = ExternalPlayerState.Playing;
                break;
            case 6:
                result = ExternalPlayerState.Paused;
                break;
            case 7:
                result = ExternalPlayerState.BufferFinish;
                break;
            case 8:
                result = ExternalPlayerState.Buffering;
                break;
            case 9:
                result = ExternalPlayerState.Completion;
                break;
            case 10:
                result = ExternalPlayerState.Stopped;
                break;
            default:
                result = ExternalPlayerState.Unknown;
                break;
        }
        return result;
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    @NotNull
    public View getView() {
        return mPlayerView;
    }

    @Override
    public boolean isLooping() {
        return mIsLooping;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void onFirstFrame() {
        if (mOnFirstFrameListener != null) {
            mOnFirstFrameListener.onFirstFrame(this);
        }
    }

    @Override
    public int getMediaPlayerType() {
        return 1;
    }

    @Override
    public boolean onInfo(@Nullable VideoPlayer mediaPlayer, int what, int extra) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, what, extra);
        }
        // Always reports the event as handled, whether or not an info listener is set.
        return true;
    }

    @Override
    public void updatePlayLogParam(@Nullable ExternalVideoLogParams params) {
        // do nothing
    }

    @Override
    public void setAudioStreamType(int streamType) {
        // do nothing
    }

    @Override
    public void onMediaPlayCompleted() {
        // Clearing the start flag means a later preparation will not auto-resume, and rewinding
        // the stored position to 0 makes a later rebuild begin at the start rather than at the
        // end.
        mHasStart = false;
        if (mVideoInfo != null) {
            mVideoInfo.setPlayPosition(0);
        }
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
        if (mOnVideoStateListener != null) {
            // Completion is reported to the state listener as a pause, so it sees the same signal
            // as a user pause.
            mOnVideoStateListener.onVideoPaused();
        }
        // Looping is emulated by seeking to 0 and starting again; a failure is reported and
        // swallowed so the completion callbacks above have already run.
        if (mIsLooping) {
            try {
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
            } catch (Exception e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }
    }

    @Override
    public void onMediaPlayError(int code, int extra) {
        // Resetting the position means a restart after an error begins at 0 instead of at the
        // failing point.
        if (mVideoInfo != null) {
            mVideoInfo.setPlayPosition(0);
        }
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, code, extra);
        }
    }

    @Override
    public void onMediaPlayPaused() {
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onVideoPaused();
        }
    }

    @Override
    public void onMediaPlayProgress(long totalDuration, long currentDuration) {
        if (mOnProgressListener != null) {
            // The SDK passes total then current, while the external listener takes current then
            // total, so the order is swapped here.
            mOnProgressListener.onMediaPlayProgress(currentDuration, totalDuration);
        }
        if (mVideoInfo != null) {
            // Recording the position lets a rebuilt model resume there; for example, after
            // progress at 12000, stop and then start build a model with play position 12000.
            mVideoInfo.setPlayPosition(currentDuration);
        }
    }

    @Override
    public void onMediaPlayStart() {
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onVideoStart();
        }
    }

    @Override
    public void onMediaPlaying() {
        // do nothing
    }

    @Override
    public void onMediaPrepared() {
        // Honours a start that arrived while the player was still preparing.
        if (mHasStart) {
            mMediaPlayer.resume();
        }
        // A zero or negative speed passed to setSpeed is stored but not reapplied here.
        if (mCurrentSpeed > 0) {
            mMediaPlayer.setSpeed(mCurrentSpeed);
        }
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
        // Size is adapted and reported only when both dimensions are positive, so a source whose
        // size is still 0 does not collapse the view.
        if (getVideoWidth() > 0 && getVideoHeight() > 0) {
            mPlayerView.adaptVideoSize(getVideoWidth(), getVideoHeight());
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(
                        this, getVideoWidth(), getVideoHeight()
                );
            }
        }
    }

    @Override
    public void onMediaPreparing() {
        if (mOnPreparingListener != null) {
            mOnPreparingListener.onPreparing(this);
        }
    }

    @Override
    public void onMuteStateChanged(boolean isMuted) {
        // do nothing
    }

    @Override
    public void onReleased(@Nullable String extraMsg) {
        if (mOnVideoReleaseListener != null) {
            mOnVideoReleaseListener.onVideoRelease(extraMsg);
        }
        // The release listener is one-shot; it must be set again before a later release if it is
        // still wanted.
        mOnVideoReleaseListener = null;
    }

    @Override
    public void onVideoPlayBufferingPaused() {
        if (mOnBufferingUpdateListener != null) {
            // Buffering paused is reported as false, and buffering playing is reported as true in
            // the next handler.
            mOnBufferingUpdateListener.onBufferingUpdate(this, false);
        }
    }

    @Override
    public void onVideoPlayBufferingPlaying() {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(this, true);
        }
    }

    @Override
    public void pause() {
        // Before the source has been pushed there is nothing to pause, so the start flag is also
        // left unchanged.
        if (!mIsInited) {
            return;
        }
        mHasStart = false;
        mMediaPlayer.pause();
    }

    @Override
    public boolean prepareAsync() {
        // Any exception from the player propagates to the caller; see forcePrepareAsync for the
        // guarded form.
        mMediaPlayer.prepareAsync();
        return true;
    }

    @Override
    public void release(boolean clearAll) {
        try {
            // The flags are cleared before the SDK release, so even if that call throws, the next
            // start rebuilds the source from mVideoInfo.
            mHasStart = false;
            mIsInited = false;
            mMediaPlayer.release();
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
        if (clearAll) {
            // Without clearAll, listeners and mVideoInfo survive, so the same object can be
            // started again from its stored position.
            clearListeners();
        }
    }

    @Override
    public void reset() {
        // Only the SDK player is reset; mIsInited stays set, so start will not push the source
        // again after this.
        mMediaPlayer.reset();
    }

    @Override
    public void restart() {
        mMediaPlayer.restart();
    }

    @Override
    public void seekTo(long targetPosition) {
        mMediaPlayer.seekTo(targetPosition);
    }

    @Override
    public void setDataSource(@NotNull ExternalVideoInfo videoInfo) {
        // The info is always stored, but updateDataSource returns early if a source has already
        // been pushed since construction or the last release.
        mVideoInfo = videoInfo;
        updateDataSource();
    }

    @Override
    public void setLooping(boolean isLooping) {
        mIsLooping = isLooping;
    }

    @Override
    public void setMuted(boolean isMuted) {
        // Muting is done by disabling audio on the player rather than by changing volume.
        mMediaPlayer.setAudioEnabled(!isMuted);
    }

    @Override
    public void setOnBufferingUpdateListener(
            @Nullable IExternalVideoBufferingUpdateListener listener
    ) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(@Nullable IExternalVideoCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(@Nullable IExternalVideoErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnFirstFrameListener(@Nullable IExternalVideoFirstFrameListener listener) {
        mOnFirstFrameListener = listener;
    }

    @Override
    public void setOnInfoListener(@Nullable IExternalVideoInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(@Nullable IExternalVideoPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnPreparingListener(@Nullable IExternalVideoPreparingListener listener) {
        mOnPreparingListener = listener;
    }

    @Override
    public void setOnProgressListener(@Nullable IExternalVideoProgressListener listener) {
        mOnProgressListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(@Nullable IExternalVideoSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnTimedTextListener(@Nullable IExternalVideoTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    @Override
    public void setOnVideoReleaseListener(@Nullable IExternalVideoReleaseListener listener) {
        mOnVideoReleaseListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(
            @Nullable IExternalVideoVideoSizeChangedListener listener
    ) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnVideoStateListener(@Nullable IExternalVideoStateListener listener) {
        mOnVideoStateListener = listener;
    }

    @Override
    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mMediaPlayer.setRadius(topLeft, topRight, bottomLeft, bottomRight);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayerView.setKeepScreenOn(screenOn);
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is stored before the call so that onMediaPrepared can apply it even if the
        // player rejects it now.
        mCurrentSpeed = speed;
        try {
            mMediaPlayer.setSpeed(speed);
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    @Override
    public void setSurface(@Nullable Surface surface) {
        try {
            mMediaPlayer.setSurface(surface);
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        } catch (Exception e) {
            KsAdExceptionCollectorHelper.reportSdkCaughtException(e);
        }
    }

    @Override
    public void start() {
        // Pushing the source first lets start be called without a separate setDataSource step, as
        // long as mVideoInfo is set; resume then either plays at once or is repeated by
        // onMediaPrepared once preparation finishes.
        updateDataSource();
        mHasStart = true;
        mMediaPlayer.resume();
    }

    @Override
    public void stop() {
        // Stop is a release that keeps listeners and video info, so a following start rebuilds the
        // player at the last recorded position.
        mHasStart = false;
        release(false);
    }

    public final void updateDataSource() {
        if (mIsInited) {
            return;
        }
        // The flag is set even when mVideoInfo is null, so a source set later is only stored until
        // the next release.
        mIsInited = true;
        if (mVideoInfo != null) {
            // The model takes the URL, manifest and last stored position, which is 0 after
            // completion or error and otherwise the last progress value.
            VideoModel.Builder builder = new VideoModel
                    .Builder(mVideoInfo.getMVideoUrl())
                    .setManifest(mVideoInfo.getMManifest())
                    .setPlayPosition(mVideoInfo.getMPlayPosition());
            ExternalVideoLogParams videoLogParams = mVideoInfo.getMVideoLogParams();
            // Log info is attached only when log params exist, and only the photo id and click
            // time are copied.
            if (videoLogParams != null) {
                builder.setVideoLogInfo(new VideoLogInfo()
                        .setPhotoId(videoLogParams.getPhotoId())
                        .setClickTime(videoLogParams.getClickTime())
                );
            }
            VideoModel model = builder.build();
            // An existing underlying player just receives the new model; otherwise it is created
            // from the model and bound to the view made in the constructor.
            if (mMediaPlayer.getMediaPlayer() != null) {
                mMediaPlayer.setDataSource(model);
            } else {
                mMediaPlayer.initMediaPlayer(model, mPlayerView);
            }
        }
    }

}
