/*
 * Callback run once a source's initialisation finishes; registered per source name.
 */
package com.kwai.sdk.switchconfig;

public interface SwitchInitFinishObserver {
    void onInitFinished();
}
