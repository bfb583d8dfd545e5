/*
 * Forwards vibration start and cancel requests, with the caller's Context and Vibrator, to
 * ThreadUtils; durations are in milliseconds and nothing is kept between calls.
 */
package com.kwai.theater.component.base.core.offline.init.impl;

import android.content.Context;
import android.os.Vibrator;

import com.kwad.components.offline.api.core.api.VibratorController;
import com.kwai.theater.utility.ThreadUtils;

public class VibratorAdapter implements VibratorController {
    @Override
    public void vibrate(Context context, Vibrator vibrator, long milliseconds) {
        ThreadUtils.vibrate(context, vibrator, milliseconds);
    }

    @Override
    public void cancelVibrate(Context context, Vibrator vibrator) {
        ThreadUtils.cancelVibrate(context, vibrator);
    }
}
