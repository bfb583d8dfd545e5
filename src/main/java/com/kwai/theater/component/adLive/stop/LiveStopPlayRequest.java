/*
 * Builds a network request whose body carries the live room's parameters under the key "liveParam"
 * and whose address comes from ApiHost.getLiveStopPlay.
 */
package com.kwai.theater.component.adLive.stop;

import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class LiveStopPlayRequest extends CommonBaseRequest {
  public LiveStopPlayRequest(LiveParam liveParam) {
    putBody("liveParam", liveParam);
  }

  @Override
  public String getUrl() {
    return ApiHost.getLiveStopPlay();
  }
}
