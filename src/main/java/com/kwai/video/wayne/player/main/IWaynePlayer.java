package com.kwai.video.wayne.player.main;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kwai.player.debuginfo.IDebugView;
import com.kwai.video.player.IMediaPlayer;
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
}
