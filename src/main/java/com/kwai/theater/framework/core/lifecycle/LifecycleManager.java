package com.kwai.theater.framework.core.lifecycle;

import android.app.Activity;

/**
 * The app's lifecycle as the plug-in's screens read it: the current activity, whether the app is
 * in the foreground, and listeners of activity and foreground changes. {@link ActivityContext},
 * which the plug-in's init registers with the application, tracks them.
 */
public class LifecycleManager {
    private static final LifecycleManager INSTANCE = new LifecycleManager();

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public static LifecycleManager get() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return ActivityContext.getInstance().getCurrentActivity();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public Activity getLatestActivity() {
        return getCurrentActivity();
    }

    public Activity getLastActivity() {
        return getCurrentActivity();
    }

    public boolean isForeground() {
        return ActivityContext.getInstance().isAppOnForeground();
    }

    public boolean isAppForeground() {
        return isForeground();
    }

    public void registerLifecycleListener(LifecycleListener listener) {
        if (listener != null) {
            ActivityContext.getInstance().registerLifecycleListener(listener);
        }
    }

    public void registerListener(LifecycleListener listener) {
        registerLifecycleListener(listener);
    }

    public void register(LifecycleListener listener) {
        registerLifecycleListener(listener);
    }

    public void addListener(LifecycleListener listener) {
        registerLifecycleListener(listener);
    }

    public void unregisterLifecycleListener(LifecycleListener listener) {
        ActivityContext.getInstance().unRegisterLifecycleListener(listener);
    }

    public void unregisterListener(LifecycleListener listener) {
        unregisterLifecycleListener(listener);
    }

    public void unregister(LifecycleListener listener) {
        unregisterLifecycleListener(listener);
    }

    public void removeListener(LifecycleListener listener) {
        unregisterLifecycleListener(listener);
    }
}
