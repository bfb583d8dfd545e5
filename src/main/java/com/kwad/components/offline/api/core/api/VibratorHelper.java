/*
 * Starts a vibration for a given number of milliseconds on a supplied vibrator, and cancels it.
 */
package com.kwad.components.offline.api.core.api;

import android.content.Context;
import android.os.Vibrator;

public interface VibratorHelper {
    void vibrate(Context context, Vibrator vibrator, long milliseconds);

    void cancelVibrate(Context context, Vibrator vibrator);

}
