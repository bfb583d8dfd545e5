package com.kwai.video.player;

import android.content.Context;

/**
 * Stand-in for the native player engine's setup, which loads the engine's libraries into the app:
 * there is no native engine here (the video SDK's WaynePlayer plays through the platform's
 * MediaPlayer), so there is nothing to load.
 */
public final class KsMediaPlayerInitConfig {
    private KsMediaPlayerInitConfig() {
    }

    public static void init(Context context) {
    }
}
