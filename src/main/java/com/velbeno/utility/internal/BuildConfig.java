package com.velbeno.utility.internal;

/**
 * The utility library's build constants: a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
