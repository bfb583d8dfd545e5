package com.kwai.theater.api.component.login;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final Boolean isDevelopEnable = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.kwai.theater.api.component.login";
    public static final String BUILD_TYPE = "release";
}
