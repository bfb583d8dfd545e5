package com.kwai.video.player;

/**
 * The live side of a media player: what a live stream tells beyond the video player's events.
 */
public interface IKwaiMediaPlayer extends IMediaPlayer {

  int getPlayerId();

  /** The audio output's latency in seconds. */
  float getAudioRawLatencySeconds();

  /** The live stream's video size and live type as they change. */
  interface OnLiveExtraInfoListener {
    void onVideoSizeChangeExtra(int width, int height);

    void onLiveTypeChangeExtra(int type);
  }
}
