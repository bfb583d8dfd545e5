package com.velrilio.sdk.core.api;

import android.app.Activity;

/**
 * IWMLifecycleListener is a interface with relation to lifecycle of activity
 */
public interface IWMLifecycleListener {
    /**
     * Activity lifecycle callbacks forwarded to ads and adapters that have to follow the hosting
     * activity.
     */
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onDestroy(Activity activity);
    void onStop(Activity activity);
    void onStart(Activity activity);
    void onCreate(Activity activity);
}
