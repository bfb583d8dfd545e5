package com.kwai.theater.framework.core.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/** A {@link LifecycleListener} that does nothing; override what you need. */
public class LifecycleListenerAdapter implements LifecycleListener {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onBackToForeground() {
    }

    @Override
    public void onBackToBackground() {
    }
}
