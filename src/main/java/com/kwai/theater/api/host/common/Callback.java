package com.kwai.theater.api.host.common;

/**
 * Implemented in BusinessBridge, ToolsBridge, ViewModule.
 */
public interface Callback {
    void onFail(String code, String msg);

    void onSuccess(Object data);
}
