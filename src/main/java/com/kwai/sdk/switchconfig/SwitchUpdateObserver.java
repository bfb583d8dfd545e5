/*
 * Deprecated start/finish callbacks, registered on the SOURCE_DEFAULT source only.
 */
package com.kwai.sdk.switchconfig;

@Deprecated
public interface SwitchUpdateObserver {
    void onFinishUpdate();

    void onStartUpdate();
}
