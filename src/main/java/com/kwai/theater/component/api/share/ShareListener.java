/*
 * Main-thread callbacks reporting either a failure or ready image bytes.
 */
package com.kwai.theater.component.api.share;

import androidx.annotation.MainThread;

public interface ShareListener {
    @MainThread
    void onFail(Throwable throwable);

    @MainThread
    void onShareImageReady(byte[] image);
}
