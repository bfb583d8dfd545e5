/*
 * Callback invoked with the IHostMediaPlayer once it reports being prepared.
 */
package com.kwai.theater.api.host.video.listener;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.video.IHostMediaPlayer;

@Keep
public interface IHostVideoPreparedListener {
    void onPrepared(IHostMediaPlayer iHostMediaPlayer);
}
