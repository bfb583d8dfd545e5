package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.adLive.config.net.LiveCommonData;
import com.kwai.theater.component.adLive.config.net.LiveStartPlayConfig;
import com.kwai.theater.component.adLive.config.net.WebSocketLiveServer;

/**
 * Registers the holders of the live-ad module's start-play models (the room's start-play config,
 * its common data and its websocket server group).
 */
public class BusinessFeatureadLiveJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        JsonUtils.getMap().put(LiveStartPlayConfig.class, new LiveStartPlayConfigHolder());
        JsonUtils.getMap().put(LiveCommonData.class, new LiveCommonDataHolder());
        JsonUtils.getMap().put(WebSocketLiveServer.class, new WebSocketLiveServerHolder());
    }
}
