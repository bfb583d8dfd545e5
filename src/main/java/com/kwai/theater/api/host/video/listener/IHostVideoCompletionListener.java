/*
 * Callback invoked with the IHostMediaPlayer whose playback has reached completion.
 */
package com.kwai.theater.api.host.video.listener;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.video.IHostMediaPlayer;

@Keep
public interface IHostVideoCompletionListener {
    void onCompletion(IHostMediaPlayer iHostMediaPlayer);
}
