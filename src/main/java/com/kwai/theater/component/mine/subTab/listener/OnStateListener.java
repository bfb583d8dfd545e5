/*
 * Callback told whether loading is in progress, declared for main-thread delivery.
 */
package com.kwai.theater.component.mine.subTab.listener;

import androidx.annotation.MainThread;

public interface OnStateListener {

    @MainThread
    void onStateChanged(boolean isLoading);
}
