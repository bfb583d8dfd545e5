package com.kwai.theater.framework.core.utils;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.kwai.theater.core.log.Logger;

/**
 * The coin sound that a reward toast plays. No sound file ships with the app, so it is the
 * system's short acknowledge tone; the player is made on first use and released when the home
 * page goes.
 */
public final class SoundUtils {
    private static final String TAG = "SoundUtils";
    private static final int COIN_VOLUME = 80;
    private static final int COIN_DURATION_MS = 150;
    private static ToneGenerator sToneGenerator;

    private SoundUtils() {
    }

    public static synchronized void playCoinSound() {
        try {
            if (sToneGenerator == null) {
                sToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, COIN_VOLUME);
            }
            sToneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, COIN_DURATION_MS);
        } catch (RuntimeException e) {
            // The audio system can refuse a player (too many, or none on this device).
            Logger.e(TAG, "playCoinSound failed: " + e);
            sToneGenerator = null;
        }
    }

    public static synchronized void releaseSoundPool() {
        if (sToneGenerator != null) {
            sToneGenerator.release();
            sToneGenerator = null;
        }
    }
}
