package com.kwai.video.wayne.player.main;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kwai.player.debuginfo.IDebugView;
import com.kwai.video.cache.AwesomeCacheCallback;
import com.kwai.video.player.IMediaPlayer;
import com.kwai.video.wayne.player.listeners.OnPlayerLoadingChangedListener;
import com.kwai.video.wayne.player.listeners.OnPlayerStateChangedListener;
import com.kwai.video.wayne.player.listeners.OnProgressChangeListener;
import com.kwai.video.wayne.player.builder.WayneVideoContext;
import com.kwai.video.wayne.player.logreport.DataReporter;

/**
 * A video player that WaynePlayerFactory builds from a WayneBuildData: the play controls, the
 * listeners (each gets the player that calls it) and the play report at release.
 */
public interface IWaynePlayer extends IMediaPlayer {

    /** The first video frame is on screen. */
    interface OnFirstFrameRenderingStartListener {
        void onFirstFrameRenderingStart(IMediaPlayer mp, int what, int extra);
    }

    int getPlayerId();

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder holder);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void seekTo(long positionMs);

    void releaseAsync();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void setLooping(boolean looping);

    void setSpeed(float speed);

    void setVolume(float leftVolume, float rightVolume);

    void updateVideoContext(WayneVideoContext videoContext);

    void setVodDebugView(IDebugView view);

    /** The frame on screen, or null when the player cannot read it back. */
    Bitmap getScreenShot();

    void addVseDataReporter(DataReporter reporter);

    void addOnPreparedListener(OnPreparedListener listener);

    void removeOnPreparedListener(OnPreparedListener listener);

    void addOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void removeOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void addOnErrorListener(OnErrorListener listener);

    void removeOnErrorListener(OnErrorListener listener);

    void addOnInfoListener(OnInfoListener listener);

    void removeOnInfoListener(OnInfoListener listener);

    void addOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void removeOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void addOnCompletionListener(OnCompletionListener listener);

    void addOnFirstFrameRenderingStartListener(OnFirstFrameRenderingStartListener listener);

    /** The player's current state; listeners hear each change. */
    PlayerState getState();

    void registerPlayerStateChangedListener(OnPlayerStateChangedListener listener);

    void unregisterPlayerStateChangedListener(OnPlayerStateChangedListener listener);

    void addOnPlayerLoadingChangedListener(OnPlayerLoadingChangedListener listener);

    void removeOnPlayerLoadingChangedListener(OnPlayerLoadingChangedListener listener);

    boolean isPaused();

    boolean isBuffering();

    boolean isVideoRenderingStart();

    boolean isAudioRenderingStart();

    /** The surface last handed to the player, or null. */
    Surface getSurface();

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    /** A key and value the caller's trace adds to the play report. */
    void addTraceKV(String key, String value);

    void putExtra(String key, Object value);

    Object getExtra(String key);

    Object removeExtra(String key);

    /** Shows the frame at the current position again while paused. */
    void stepFrame();

    void useDumySurface(boolean use);

    void setViewSize(int width, int height);

    void setKwaivppExtJson(int vpp, String json);

    /** The tag the player's log lines carry. */
    String getOuterLogTag();

    /** The play's cache as the download engine keeps it. */
    interface AspectAwesomeCache {
        /** 0 caches the video as it plays; 4 plays it without caching. */
        void setCacheMode(int mode);
    }

    void removeOnCompletionListener(OnCompletionListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    void removeOnSeekCompleteListener(OnSeekCompleteListener listener);

    /** Told the position while the player plays. */
    void addOnProgressChangeListener(OnProgressChangeListener listener);

    void removeOnProgressChangeListener(OnProgressChangeListener listener);

    AspectAwesomeCache getAspectAwesomeCache();

    /** Told of the play's downloads: their progress and their end (with the CDN's stats). */
    void addAwesomeCallBack(AwesomeCacheCallback callback);

    int getVideoSarNum();

    int getVideoSarDen();

    /** How long the video has played, in milliseconds, pauses left out. */
    long getKernalPlayedDuration();

    void setScreenOnWhilePlaying(boolean screenOn);

    void setVideoScalingMode(int mode);

    void setPlayerMute(boolean mute);

    /** The video's transparency kind (the build's videoAlphaType; 0: opaque). */
    int getVideoAlphaType();

    /** Plays the video again, on its current url, from the position it reached. */
    void retryPlayback(String reason);

    /** The position of the last video frame shown, in milliseconds. */
    long getLastVideoPts();

    /** The play's report so far, as json. */
    String getVodStatJson();
}
