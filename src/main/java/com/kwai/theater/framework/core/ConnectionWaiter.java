package com.kwai.theater.framework.core;

/**
 * The host API level check under the name that the components' start uses (RobustComponentsImpl
 * sets up hot patching only on hosts that serve it); {@link ApiLevelChecker} does the check.
 */
public final class ConnectionWaiter {

    private ConnectionWaiter() {
    }

    public static boolean isSupported(int hostApiVersion) {
        return ApiLevelChecker.isHostApiVersionAtLeast(hostApiVersion);
    }
}
