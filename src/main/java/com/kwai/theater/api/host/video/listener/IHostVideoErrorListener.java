/*
 * Error callback that receives the player and two int codes and returns a boolean.
 */
package com.kwai.theater.api.host.video.listener;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.video.IHostMediaPlayer;

@Keep
public interface IHostVideoErrorListener {
    boolean onError(IHostMediaPlayer iHostMediaPlayer, int what, int extra);
}
