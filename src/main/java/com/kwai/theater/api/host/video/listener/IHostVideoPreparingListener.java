/*
 * Callback invoked with the IHostMediaPlayer when it reports that preparation is starting.
 */
package com.kwai.theater.api.host.video.listener;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.video.IHostMediaPlayer;

@Keep
public interface IHostVideoPreparingListener {
    void onPreparing(IHostMediaPlayer iHostMediaPlayer);
}
