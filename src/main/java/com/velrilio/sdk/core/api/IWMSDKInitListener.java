/*
 * Receives the init outcome: success, or failure with an int code and a message.
 */
package com.velrilio.sdk.core.api;

public interface IWMSDKInitListener {
    void onInitSuccess();

    void onInitFail(int code, String msg);
}
