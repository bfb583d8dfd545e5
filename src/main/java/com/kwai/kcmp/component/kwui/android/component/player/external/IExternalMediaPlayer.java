package com.kwai.kcmp.component.kwui.android.component.player.external;

import android.view.Surface;
import android.view.View;

import androidx.annotation.Keep;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A video/audio player that the app's IExternalVideoService builds for a KCMP player view: it
 * plays an ExternalVideoInfo in its own view and reports to the listeners set on it.
 */
@Keep
public interface IExternalMediaPlayer {
  /**
   * Like prepareAsync, but a failure answers false instead of being thrown.
   */
  boolean forcePrepareAsync();

  @Nullable
  String getCurrentPlayingUrl();

  int getAudioSessionId();

  long getCurrentPosition();

  @NotNull
  ExternalVideoInfo getDataSource();

  long getDuration();

  @NotNull
  ExternalPlayerState getState();

  int getVideoHeight();

  int getVideoWidth();

  /**
   * The view the player draws into.
   */
  @NotNull
  View getView();

  boolean isLooping();

  boolean isPlaying();

  int getMediaPlayerType();

  void updatePlayLogParam(@Nullable ExternalVideoLogParams params);

  void setAudioStreamType(int streamType);

  void pause();

  boolean prepareAsync();

  /**
   * With clearAll the listeners and the data source are dropped too.
   */
  void release(boolean clearAll);

  void reset();

  void restart();

  void seekTo(long targetPosition);

  void setDataSource(@NotNull ExternalVideoInfo videoInfo);

  void setLooping(boolean isLooping);

  void setMuted(boolean isMuted);

  void setOnBufferingUpdateListener(@Nullable IExternalVideoBufferingUpdateListener listener);

  void setOnCompletionListener(@Nullable IExternalVideoCompletionListener listener);

  void setOnErrorListener(@Nullable IExternalVideoErrorListener listener);

  void setOnFirstFrameListener(@Nullable IExternalVideoFirstFrameListener listener);

  void setOnInfoListener(@Nullable IExternalVideoInfoListener listener);

  void setOnPreparedListener(@Nullable IExternalVideoPreparedListener listener);

  void setOnPreparingListener(@Nullable IExternalVideoPreparingListener listener);

  void setOnProgressListener(@Nullable IExternalVideoProgressListener listener);

  void setOnSeekCompleteListener(@Nullable IExternalVideoSeekCompleteListener listener);

  void setOnTimedTextListener(@Nullable IExternalVideoTimedTextListener listener);

  void setOnVideoReleaseListener(@Nullable IExternalVideoReleaseListener listener);

  void setOnVideoSizeChangedListener(@Nullable IExternalVideoVideoSizeChangedListener listener);

  void setOnVideoStateListener(@Nullable IExternalVideoStateListener listener);

  void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight);

  void setScreenOnWhilePlaying(boolean screenOn);

  void setSpeed(float speed);

  void setSurface(@Nullable Surface surface);

  void setVolume(float leftVolume, float rightVolume);

  void start();

  void stop();
}
