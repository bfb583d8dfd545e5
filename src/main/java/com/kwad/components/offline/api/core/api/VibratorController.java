/*
 * Vibrates a given Vibrator for a number of milliseconds, or cancels its vibration.
 */
package com.kwad.components.offline.api.core.api;

import android.content.Context;
import android.os.Vibrator;

/**
 * 振动处理
 */
public interface VibratorController {

    void vibrate(Context context, Vibrator vibrator, long milliseconds);

    void cancelVibrate(Context context, Vibrator vibrator);
}
