/*
 * Info callback that receives the player and two int codes and returns a boolean.
 */
package com.kwai.theater.api.host.video.listener;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.video.IHostMediaPlayer;

@Keep
public interface IHostVideoInfoListener {
    boolean onInfo(IHostMediaPlayer iHostMediaPlayer, int what, int extra);
}
