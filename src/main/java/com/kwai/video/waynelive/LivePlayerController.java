package com.kwai.video.waynelive;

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
}
