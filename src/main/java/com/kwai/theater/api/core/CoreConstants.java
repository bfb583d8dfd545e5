package com.kwai.theater.api.core;

import com.kwai.theater.api.BuildConfig;

/**
 * The host's build switches: whether this is a debug build (the live long connection's debug
 * checks read it).
 */
public class CoreConstants {
    public static final boolean debug = BuildConfig.DEBUG;
}
