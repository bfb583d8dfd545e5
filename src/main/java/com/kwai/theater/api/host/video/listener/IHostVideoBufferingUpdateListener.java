/*
 * Callback reporting an IHostMediaPlayer's buffering progress as an int percent.
 */
package com.kwai.theater.api.host.video.listener;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.video.IHostMediaPlayer;

@Keep
public interface IHostVideoBufferingUpdateListener {
    void onBufferingUpdate(IHostMediaPlayer iHostMediaPlayer, int percent);
}
