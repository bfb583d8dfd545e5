package com.kwai.theater.component.model.ad.request;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.config.model.SdkConfigData;

/**
 * Hears {@link ConfigRequestManager}: once when the config kept from the last start is loaded,
 * and each time a fresh config comes from the server. Both do nothing here; listeners override
 * what they need.
 */
public class ConfigLoadListenerAdapter {
    public void onConfigLoadFromCache(@NonNull SdkConfigData sdkConfigData) {
    }

    public void onConfigLoadFromNet(@NonNull SdkConfigData sdkConfigData) {
    }
}
