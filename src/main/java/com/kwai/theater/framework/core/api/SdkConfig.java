package com.kwai.theater.framework.core.api;

/**
 * The parameters the plug-in was started with, held by ServiceProvider from init on: the
 * controller that tells which device data the app may read.
 */
public class SdkConfig {
    public final Object customController;

    public SdkConfig(Object customController) {
        this.customController = customController;
    }
}
