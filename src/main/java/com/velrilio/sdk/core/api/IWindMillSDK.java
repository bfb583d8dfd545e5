/*
 * Core SDK entry: init with a config and a listener, updateConfig with a new config, plus status,
 * version and scene-exposure reporting.
 */
package com.velrilio.sdk.core.api;

import android.content.Context;

/**
 * Core SDK entry points.
 */
public interface IWindMillSDK {
    void init(Context context, IWMSDKConfig config, IWMSDKInitListener listener);

    void updateConfig(IWMSDKConfig config);

    boolean isInitialized();

    String getVersionName();

    void reportSceneExposure(String sceneName, String placementId);
}
