/*
 * No-op implementation of SdkConfigListener, so a subclass overrides only the stages it needs.
 */
package com.kwai.theater.component.model.ad.request;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.config.model.SdkConfigData;

public class SdkConfigListenerAdapter implements SdkConfigListener {
    @Override
    public void onLoadFailed(@NonNull SdkConfigData sdkConfigData) {
    }

    @Override
    public void onLoadStart(@NonNull SdkConfigData sdkConfigData) {
    }

    @Override
    public void onLoadSuccess(@NonNull SdkConfigData sdkConfigData) {
    }
}
