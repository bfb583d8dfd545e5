package com.kwai.theater.framework.core.service.provider;

import android.content.Context;

/**
 * The app's own facts that the models read through {@code ServiceProvider.get(AppInfoProvider.class)}:
 * the application context and the device id. KsAdSDKInit registers it with the other providers.
 */
public interface AppInfoProvider {
    Context getContext();

    String getDeviceId();
}
