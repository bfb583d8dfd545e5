package com.kwai.theater.api.host.common;

/**
 * Implemented in HandleTaskBridge.
 */
public interface IHostHandleTaskListener {
    void handleFailed(String reason, int code);

    void handleSuccess(String successMsg);
}
