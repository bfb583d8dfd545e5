package com.kwai.theater.component.slide.detail;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's player with the playback params a device's player hands (Robolectric's hands none):
 * the episode pages set the viewer's speed on them.
 */
@Implements(MediaPlayer.class)
public class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return new PlaybackParams();
    }
}
