package com.kwai.theater.framework.network;

/** Build switches of the network module: the develop switches (hosts of the test servers) are off, as in framework.core's. */
public final class BuildConfig {
    public static final boolean isDevelopEnable = false;
}
