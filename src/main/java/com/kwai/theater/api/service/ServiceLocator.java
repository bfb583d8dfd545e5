package com.kwai.theater.api.service;

import android.content.Context;

import com.kwai.theater.api.plugin.common.IPluginDataService;

/**
 * The older name of HostServerProvider's lookups, which the ad, network, web and KRN host code
 * still calls: the plug-in's data service (also as the exception reporter) and the application.
 */
public class ServiceLocator {

    public static IPluginDataService get() {
        return HostServerProvider.getPluginDataService();
    }

    public static IPluginDataService getPluginDataService() {
        return HostServerProvider.getPluginDataService();
    }

    public static IPluginDataService getExceptionReporter() {
        return HostServerProvider.getPluginDataService();
    }

    public static Context getContext() {
        return HostServerProvider.getApplication();
    }
}
