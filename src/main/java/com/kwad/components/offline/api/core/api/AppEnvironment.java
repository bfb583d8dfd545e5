/*
 * Gives offline components read access to host app, device and process details, an audio focus
 * request, and several debug and feature flags.
 */
package com.kwad.components.offline.api.core.api;

import android.content.Context;

public interface AppEnvironment {
    String getSdkVersion();

    String getAppId();

    String getUserAgent();

    String localIpAddress();

    boolean requestAudioFocus(Context context, boolean isFocus);

    String getProcessName(Context context);

    boolean isInMainProcess(Context context);

    boolean isDevelopEnable();

    String getDeviceId();

    Context getContext();

    boolean isDebug();

    boolean isTKCrashCollectEnable();
}
