package com.kwai.theater.api.component.web.bridge.bridgeModule.platform;

import androidx.annotation.NonNull;

import com.kwai.bridge.BridgeModule;
import com.kwai.bridge.annotation.Bridge;
import com.kwai.bridge.annotation.Param;

/**
 * Bridge module reached from web pages under the "platform" namespace.
 */
public interface PlatformBridgeModule extends BridgeModule {
    String NAME_SPACE = "platform";

    /**
     * Posts an event to the pages of the older H5 mode that listen to it: their JS function named
     * callback gets the event's data.
     */
    @Bridge(value = "postJsEvent", notifySuccess = true)
    void postJsEvent(@Param("type") String type, @Param("data") String data, @Param("callback") String callback);

    @NonNull
    @Override
    String getNameSpace();
}
