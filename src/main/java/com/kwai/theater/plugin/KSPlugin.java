package com.kwai.theater.plugin;

import android.content.res.Resources;

import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * The loaded plug-in, whose resources the plug-in's context wrappers (KSContextWrapper and the
 * theme wrappers) hand out. The plug-in is built into the app's own package here, so its
 * resources are the application's (the one ServiceProvider keeps from the plug-in's start).
 */
public final class KSPlugin {
    private static final KSPlugin INSTANCE = new KSPlugin();

    private KSPlugin() {
    }

    public static KSPlugin getInstance() {
        return INSTANCE;
    }

    public Resources getResources() {
        return ServiceProvider.getApplication().getResources();
    }
}
