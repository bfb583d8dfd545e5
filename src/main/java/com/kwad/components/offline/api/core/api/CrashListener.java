/*
 * Callback receiving an error code and message when a crash occurs.
 */
package com.kwad.components.offline.api.core.api;

/**
 * crash监听器
 */
public interface CrashListener {

    void onCrashOccur(int errorCode, String errorMsg);
}
