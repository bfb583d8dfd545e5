package com.kwai.theater.api.host.common;

/**
 * Implemented in PluginBridgeService.
 */
public interface IHostKRNBridgeHandler {
    void handleJsCall(String bridgeName, String params, IBridgeCallback iBridgeCallback);

    void onDestroy();
}
