/*
 * Starts and stops a debug view's monitoring of the player's media player as the player's state
 * changes. After register adds the stored listener to the player, PREPARING restarts monitoring,
 * PLAYING starts it and STOP stops it. Nothing happens while debugView is null.
 */
package com.kwai.video.waynelive.wayneplayer;

import com.kwai.player.debuginfo.IDebugView;
import com.kwai.video.waynelive.LivePlayerState;
import com.kwai.video.waynelive.listeners.PlayerStateListener;

public class DebugViewProcessor extends PlayerProcessor {

  public IDebugView debugView;

  /**
   * Held in a field so one listener instance is registered.
   */
  public PlayerStateListener stateListener =  (state) -> {
    onStateChanged(state);
  };

  public DebugViewProcessor() {
    if (isLogEnabled()) {
      new StringBuilder().append(getPlayer().getLogTag()).append("::DebugViewProcessor");
    }
  }


  private void onStateChanged(LivePlayerState state) {
    if (null != debugView) {
      if (state == LivePlayerState.PREPARING) {
        debugView.stopMonitor();
        debugView.startMonitor(getPlayer().getMediaPlayer());
      }else if (state == LivePlayerState.PLAYING){
        debugView.startMonitor(getPlayer().getMediaPlayer());
      }else if (state == LivePlayerState.STOP){
        debugView.stopMonitor();
      }
    }
  }

  @Override
  public void register() {
    getPlayer().addStateListener(stateListener);
  }
}
