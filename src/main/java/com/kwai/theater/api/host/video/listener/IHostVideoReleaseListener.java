/*
 * Callback given only a video id string, with no player, when that video is released.
 */
package com.kwai.theater.api.host.video.listener;

import androidx.annotation.Keep;

@Keep
public interface IHostVideoReleaseListener {
    void onVideoRelease(String videoId);
}
