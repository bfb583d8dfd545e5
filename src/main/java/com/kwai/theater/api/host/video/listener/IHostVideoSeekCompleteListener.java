/*
 * Callback invoked with the IHostMediaPlayer after a seek reports that it is complete.
 */
package com.kwai.theater.api.host.video.listener;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.video.IHostMediaPlayer;

@Keep
public interface IHostVideoSeekCompleteListener {
    void onSeekComplete(IHostMediaPlayer iHostMediaPlayer);
}
