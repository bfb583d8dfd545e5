/*
 * Callback reporting the new int width and height of an IHostMediaPlayer's video.
 */
package com.kwai.theater.api.host.video.listener;

import androidx.annotation.Keep;

import com.kwai.theater.api.host.video.IHostMediaPlayer;

@Keep
public interface IHostVideoVideoSizeChangedListener {
    void onVideoSizeChanged(IHostMediaPlayer iHostMediaPlayer, int width, int height);
}
