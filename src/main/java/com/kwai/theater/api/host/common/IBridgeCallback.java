package com.kwai.theater.api.host.common;

/**
 * Implemented in CommonBridgeModule.
 */
public interface IBridgeCallback {
    void onError(int errorCode, String errorMsg);

    void onSuccess(String jsonString);
}
