package com.kwai.theater.api.host.common;

/**
 * Implemented in RNNativeEventEmitterModule.
 */
public interface IHostRNNativeEventEmitterListener {
    void emitterFailed(String msg,int statusCode);

    void emitterSuccess(String msg);
}
