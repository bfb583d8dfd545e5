/*
 * Callback told each new LivePlayerState, which is annotated as non-null.
 */
package com.kwai.video.waynelive.listeners;

import androidx.annotation.NonNull;

import com.kwai.video.waynelive.LivePlayerState;

public interface PlayerStateListener {

  void onStateChange(@NonNull LivePlayerState state);

}
