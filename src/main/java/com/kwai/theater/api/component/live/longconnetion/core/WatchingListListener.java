/*
 * Stateless callback for the live room's online-viewer list: each SCLiveWatchingList message goes
 * to the static LiveSocketImpl.onWatchingList, and the single INSTANCE can be shared because it
 * holds no connection reference.
 */
package com.kwai.theater.api.component.live.longconnetion.core;

import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

/**
 * 直播间用户在线列表消息回调
 */
public final class WatchingListListener implements SCMessageListener<LiveStreamMessages.SCLiveWatchingList> {
  public static final WatchingListListener INSTANCE = new WatchingListListener();

  @Override
  public void onMessageReceived(LiveStreamMessages.SCLiveWatchingList message) {
    LiveSocketImpl.onWatchingList(message);
  }
}
