package com.kwai.theater.api.core;

import android.app.Application;

import com.kwai.theater.api.core.activity.ActivityContext;

/**
 * The host's own start, run by PluginLoader: it keeps the application and, once the plug-in is
 * set up, starts the host's activity tracking (ActivityContext).
 */
public class HostInit {
    private static Application sApplication;

    public static void holderApplication(Application application) {
        sApplication = application;
    }

    public static void init() {
        ActivityContext.getInstance().init(sApplication);
    }
}
