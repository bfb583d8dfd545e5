/*
 * Callback invoked with the IHostMediaPlayer when its first frame is reported.
 */
package com.kwai.theater.api.host.video.listener;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.video.IHostMediaPlayer;

@Keep
public interface IHostVideoFirstFrameListener {
    void onFirstFrame(IHostMediaPlayer iHostMediaPlayer);
}
