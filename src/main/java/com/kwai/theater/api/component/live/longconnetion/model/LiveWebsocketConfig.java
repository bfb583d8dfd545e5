/*
 * Parses the webSocketLiveServer object out of a response into a config, returning null on blank
 * input or on any thrown error.
 */
package com.kwai.theater.api.component.live.longconnetion.model;

import androidx.annotation.Nullable;

import com.kwai.theater.api.core.util.JsonUtil;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 直播长连接配置
 */
public class LiveWebsocketConfig {
  public WebSocketLiveServer webSocketLiveServer;

  public LiveWebsocketConfig() {
    webSocketLiveServer = new WebSocketLiveServer();
  }

  @Nullable
  public static LiveWebsocketConfig parseJson(String response) {
    try {
      if (TextUtils.isEmpty(response)) {
        return null;
      }

      JSONObject object = new JSONObject(response);
      LiveWebsocketConfig info = new LiveWebsocketConfig();
      JsonUtil.parseJson(info.webSocketLiveServer, object.optString("webSocketLiveServer"));
      return info;
    } catch (Throwable t) {
      return null;
    }
  }

  /**
   * A config is usable only when a server group path was parsed. A missing or empty
   * serverGroupPath fails this check, whether it was left null or set to the empty default.
   */
  public boolean isValid() {
    return webSocketLiveServer != null && !TextUtils.isEmpty(webSocketLiveServer.serverGroupPath);
  }
}
