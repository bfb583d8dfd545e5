package com.kwai.video.wayne.player.util;

import android.content.Context;

/**
 * The screen size in pixels, which the player's quality choice compares against.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
