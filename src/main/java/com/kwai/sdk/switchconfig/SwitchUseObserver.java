/*
 * Callback receiving the key and source name of a used switch.
 */
package com.kwai.sdk.switchconfig;

public interface SwitchUseObserver {
    void onUsed(String key, String sourceName);
}
