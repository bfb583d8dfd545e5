/*
 * Stateless feed-push callback: every SCFeedPush is handed to the static
 * LiveLongConnectionImpl.dispatchFeedPush, so one shared INSTANCE can be registered wherever feed
 * pushes are needed.
 */
package com.kwai.theater.api.component.live.longconnetion.core;

import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

/**
 * Feed 推送消息回调
 */
public final class FeedPushListener implements SCMessageListener<LiveStreamMessages.SCFeedPush> {
  public static final FeedPushListener INSTANCE = new FeedPushListener();

  @Override
  public void onMessageReceived(LiveStreamMessages.SCFeedPush message) {
    LiveLongConnectionImpl.dispatchFeedPush(message);
  }
}
