/*
 * Host-supplied metadata and services: SDK and OS versions, debug flags, app and device ids,
 * process name, user agent, IP address, status-bar height, and audio-focus control. A listener
 * added with addOnAudioConflictListener is removed by passing the same context and listener to
 * removeOnAudioConflictListener.
 */
package com.kwad.components.offline.api.core.api;

import android.content.Context;

/**
 * 主体工程提供的相关元信息
 */
public interface HostEnvironment {

    String getSdkVersion();

    boolean isDebug();

    boolean isDevelopEnable();

    String getAppId();

    String getOsVersion();

    int getStatusBarHeight(Context context);

    boolean requestAudioFocus(Context context, boolean gainFocus);

    void addOnAudioConflictListener(Context context, AudioFocusListener listener);

    void removeOnAudioConflictListener(Context context, AudioFocusListener listener);

    boolean isInMainProcess(Context contextWrapper);

    String getProcessName(Context context);

    String getUserAgent();

    String getDeviceId();

    String localIpAddress();

    boolean isTKCrashCollectEnable();

    Context getContext();
}
