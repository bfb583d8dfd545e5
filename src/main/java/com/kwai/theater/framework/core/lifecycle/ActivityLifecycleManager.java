package com.kwai.theater.framework.core.lifecycle;

/** The name some callers use for {@link LifecycleManager}, with their register and unregister names. */
public class ActivityLifecycleManager extends LifecycleManager {
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(LifecycleListener listener) {
        registerLifecycleListener(listener);
    }

    public void registerLifecycleCallback(LifecycleListener listener) {
        registerLifecycleListener(listener);
    }

    public void unregisterCallback(LifecycleListener listener) {
        unregisterLifecycleListener(listener);
    }

    public void unregisterLifecycleCallback(LifecycleListener listener) {
        unregisterLifecycleListener(listener);
    }
}
