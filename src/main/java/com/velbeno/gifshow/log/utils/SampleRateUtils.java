package com.velbeno.gifshow.log.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbeno.utility.GlobalConfig;

import java.util.Random;

/**
 * Sampling of log events at a ratio (0..1): per event, a fresh draw each time; per device, one
 * draw kept in SharedPreferences, so a device is in or out of a ratio on every run.
 */
public final class SampleRateUtils {
    private static final String SP_NAME = "log_sample_rate";
    private static final String KEY_DEVICE_DRAW = "device_draw";
    private static final Random sRandom = new Random();
    private static volatile Double sDeviceDraw;

    private SampleRateUtils() {
    }

    public static boolean sampleRateByEvent(double ratio) {
        return ratio > 0 && sRandom.nextDouble() < ratio;
    }

    public static boolean sampleRateByDevice(double ratio) {
        return ratio > 0 && deviceDraw() < ratio;
    }

    private static double deviceDraw() {
        Double draw = sDeviceDraw;
        if (draw != null) {
            return draw;
        }
        synchronized (SampleRateUtils.class) {
            if (sDeviceDraw == null) {
                double value = sRandom.nextDouble();
                Context context = GlobalConfig.CONTEXT;
                if (context != null) {
                    SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                    float stored = sp.getFloat(KEY_DEVICE_DRAW, -1f);
                    if (stored >= 0f) {
                        value = stored;
                    } else {
                        sp.edit().putFloat(KEY_DEVICE_DRAW, (float) value).apply();
                    }
                }
                sDeviceDraw = value;
            }
            return sDeviceDraw;
        }
    }
}
