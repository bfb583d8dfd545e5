/*
 * Callback that delivers Android TimedText data together with the IHostMediaPlayer it came from.
 */
package com.kwai.theater.api.host.video.listener;

import android.media.TimedText;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.video.IHostMediaPlayer;

@Keep
public interface IHostVideoTimedTextListener {
    void onTimedText(IHostMediaPlayer iHostMediaPlayer, TimedText timedText);
}
