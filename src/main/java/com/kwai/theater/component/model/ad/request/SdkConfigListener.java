/*
 * Observer for the three stages of an SDK config load, each given the config data involved.
 */
package com.kwai.theater.component.model.ad.request;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.config.model.SdkConfigData;

public interface SdkConfigListener {
    void onLoadFailed(@NonNull SdkConfigData sdkConfigData);

    void onLoadStart(@NonNull SdkConfigData sdkConfigData);

    void onLoadSuccess(@NonNull SdkConfigData sdkConfigData);
}
