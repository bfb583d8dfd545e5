package com.kwai.theater.framework.core.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/** Told by {@link ActivityContext} of the app's activities and of the app going to and from the background. */
public interface LifecycleListener {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onBackToForeground();

    void onBackToBackground();
}
