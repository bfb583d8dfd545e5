package com.kwai.theater.api.host.video;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.api.host.video.info.HostVideoLogParams;
import com.kwai.theater.api.host.video.listener.IHostVideoBufferingUpdateListener;
import com.kwai.theater.api.host.video.listener.IHostVideoCompletionListener;
import com.kwai.theater.api.host.video.listener.IHostVideoErrorListener;
import com.kwai.theater.api.host.video.listener.IHostVideoFirstFrameListener;
import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparedListener;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparingListener;
import com.kwai.theater.api.host.video.listener.IHostVideoReleaseListener;
import com.kwai.theater.api.host.video.listener.IHostVideoSeekCompleteListener;
import com.kwai.theater.api.host.video.listener.IHostVideoTimedTextListener;
import com.kwai.theater.api.host.video.listener.IHostVideoVideoSizeChangedListener;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * The host's video player as the plug-in drives it; the host implements it in AbstractMediaPlayer and its subclasses KwaiMediaPlayer and SharedWaynePlayerAdapter.
 */
public interface IHostMediaPlayer {
    boolean forcePrepareAsync() throws IllegalStateException;

    int getAudioSessionId();

    String getCurrentPlayingUrl();

    long getCurrentPosition();

    String getDataSource();

    long getDuration();

    int getMediaPlayerType();

    int getVideoHeight();

    int getVideoWidth();

    boolean isLooping();

    boolean isPlaying();

    void pause() throws IllegalStateException;

    boolean prepareAsync() throws IllegalStateException;

    void release();

    void reset();

    void seekTo(long pos) throws IllegalStateException;

    void setAudioStreamType(int streamtype);

    void setDataSource(Context context, HostVideoInfo videoInfo) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;

    void setDataSource(String path);

    void setDisplay(SurfaceHolder sh);

    void setLooping(boolean looping);

    void setOnBufferingUpdateListener(IHostVideoBufferingUpdateListener listener);

    void setOnCompletionListener(IHostVideoCompletionListener listener);

    void setOnErrorListener(IHostVideoErrorListener listener);

    void setOnFirstFrameListener(IHostVideoFirstFrameListener firstFrameListener);

    void setOnInfoListener(IHostVideoInfoListener listener);

    void setOnPreparedListener(IHostVideoPreparedListener listener);

    void setOnPreparingListener(IHostVideoPreparingListener listener);

    void setOnSeekCompleteListener(IHostVideoSeekCompleteListener listener);

    void setOnTimedTextListener(IHostVideoTimedTextListener listener);

    void setOnVideoReleaseListener(IHostVideoReleaseListener videoReleaseListener);

    void setOnVideoSizeChangedListener(IHostVideoVideoSizeChangedListener listener);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setSpeed(float speed);

    void setSurface(Surface surface);

    void setVolume(float left, float right);

    void start() throws IllegalStateException;

    void startMonitor(ViewGroup viewGroup);

    void stop() throws IllegalStateException;

    void stopMonitor(ViewGroup viewGroup);

    void updatePlayLogParam(HostVideoLogParams params);
}
