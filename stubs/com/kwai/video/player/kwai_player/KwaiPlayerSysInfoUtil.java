package com.kwai.video.player.kwai_player;

import android.os.Build;

/**
 * Stand-in for the native player engine's system info: the Android release it runs on.
 */
public final class KwaiPlayerSysInfoUtil {
    private KwaiPlayerSysInfoUtil() {
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }
}
