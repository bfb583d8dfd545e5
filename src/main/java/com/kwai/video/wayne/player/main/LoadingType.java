package com.kwai.video.wayne.player.main;

/**
 * Why a player is loading: before its first frame, or when its buffer ran dry while playing.
 */
public enum LoadingType {
  FIRST_LOADING,
  BUFFERING
}
