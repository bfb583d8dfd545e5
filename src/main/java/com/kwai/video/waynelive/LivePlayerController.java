package com.kwai.video.waynelive;

import com.kwai.video.player.IKwaiMediaPlayer;
import com.kwai.video.waynelive.datasource.LiveDataSourceFetcher;
import com.kwai.video.waynelive.datasource.LiveUrlSwitchListener;
import com.kwai.video.waynelive.listeners.LivePlayerCompleteListener;
import com.kwai.video.waynelive.listeners.LivePlayerErrorListener;
import com.kwai.video.waynelive.listeners.LivePlayerStateChangeListener;

/** A live play that WayneLivePlayerFactory builds: its controls and listeners. */
public interface LivePlayerController {
  void startPlay();

  void stopPlay();

  void mute();

  void unMute();

  void setVolume(float leftVolume, float rightVolume);

  /** How long the live has been playing, in ms. */
  long getPlayDuration();

  void addStateChangeListener(LivePlayerStateChangeListener listener);

  void removeStateChangeListener(LivePlayerStateChangeListener listener);

  void addOnCompletionListener(LivePlayerCompleteListener listener);

  void removeOnCompletionListener(LivePlayerCompleteListener listener);

  void addLiveUrlSwitchListener(LiveUrlSwitchListener listener);

  void removeLiveUrlSwitchListener(LiveUrlSwitchListener listener);

  void addLivePlayerErrorListener(LivePlayerErrorListener listener);

  void removeLivePlayerErrorListener(LivePlayerErrorListener listener);

  void addLiveExtraListener(IKwaiMediaPlayer.OnLiveExtraInfoListener listener);

  void removeLiveExtraListener(IKwaiMediaPlayer.OnLiveExtraInfoListener listener);

  /** Where a restart gets fresh urls; without one a restart plays the urls it has again. */
  void setLiveDataSourceFetcher(LiveDataSourceFetcher fetcher);

  /** Plays the stream again from its first url (the fetcher's fresh ones, when it answers). */
  void restartPlay(LiveRestartReason reason);

  /** Why the play's player is released, for the play report. */
  void setPlayerReleaseReason(int reason);

  boolean isPlaying();

  boolean isBuffering();
}
