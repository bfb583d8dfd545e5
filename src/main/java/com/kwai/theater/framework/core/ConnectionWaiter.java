package com.kwai.theater.framework.core;

import android.os.Build;

/**
 * The host API level check under the name that the components' start uses (RobustComponentsImpl
 * sets up hot patching only on hosts that serve it); {@link ApiLevelChecker} does the check. The
 * live-ad component asks it for the device's Android API level too (isSdkVersionAtLeast).
 */
public final class ConnectionWaiter {

    private ConnectionWaiter() {
    }

    public static boolean isSupported(int hostApiVersion) {
        return ApiLevelChecker.isHostApiVersionAtLeast(hostApiVersion);
    }

    public static boolean isSdkVersionAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }
}
