/*
 * Applies fresh server data for a live room to the shared LiveDetailCallerContext. This is either
 * a start-play config, optionally with a new stream id, or new websocket data for the long
 * connection.
 */
package com.kwai.theater.component.adLive.utils;

import com.kwai.theater.component.adLive.config.net.LiveStartPlayConfig;
import com.kwai.theater.component.adLive.presenter.LiveDetailCallerContext;
import com.kwai.theater.component.adLive.reconnect.LiveGetNewWebsocketConfig;

public class LiveBasicUtil {

  public static void updateLivePhoto(
      LiveDetailCallerContext callerContext, LiveStartPlayConfig liveStartPlayConfig,
      boolean needUpdateLiveStreamId) {
    callerContext.mLiveStartPlayConfig = liveStartPlayConfig;
    // The config is always stored. Only when the flag is set are the detail info's stream id and
    // the long connection's start-play data replaced.
    if (needUpdateLiveStreamId) {
      LiveHelper.updateLiveStreamIdStr(
          callerContext.mAdTemplate, liveStartPlayConfig.startPlayInfoFromLive.commonData.liveStreamId);
      callerContext.mLiveLongConnection.updateStartPlayData(
          liveStartPlayConfig.mOriginServerData);
    }
  }

  public static boolean updateNewSocketData(
      LiveDetailCallerContext callerContext, LiveGetNewWebsocketConfig newSocketConfig) {
    return callerContext.mLiveLongConnection.updateSocketData(
        newSocketConfig.getLiveDataJoStr());
  }
}
