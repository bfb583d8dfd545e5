/*
 * Keeps one instance of each plugin service in a static map keyed by its interface, filled once
 * when the class is initialized. getPluginService returns the instance registered for the exact
 * class passed, or null when none is, with an unchecked cast to the requested type.
 */
package com.kwai.theater.core.service;

import com.kwai.theater.api.plugin.IPluginServiceManager;
import com.kwai.theater.api.plugin.common.IPluginAppService;
import com.kwai.theater.api.plugin.common.IPluginComponentService;
import com.kwai.theater.api.plugin.common.IPluginConanLogService;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.plugin.common.IPluginHomePageService;
import com.kwai.theater.api.plugin.common.IPluginPageService;
import com.kwai.theater.api.plugin.common.IPluginRequestService;
import com.kwai.theater.api.plugin.common.IPluginWebService;

import java.util.HashMap;
import java.util.Map;

public class PluginServiceManagerManager implements IPluginServiceManager {

    /**
     * Shared by all lookups, so every caller gets the same service object for a key.
     */
    private static final Map<Class<?>, Object> mProviders = new HashMap<Class<?>, Object>(32);

    static {
        mProviders.put(IPluginComponentService.class, new PluginComponentService());
        mProviders.put(IPluginAppService.class, new PluginAppService());
        mProviders.put(IPluginHomePageService.class, new PluginHomePageService());
        mProviders.put(IPluginDataService.class, new PluginDataService());
        mProviders.put(IPluginRequestService.class, new PluginRequestService());

        // These three puts are guarded: a Throwable while building one leaves its key absent and
        // lookups for it return null. Class initialization still completes, unlike with a failure
        // in the five unguarded puts above.
        try {
            mProviders.put(IPluginPageService.class, new PluginPageService());
        } catch (Throwable e) {
            //ignore
        }

        try {
            mProviders.put(IPluginConanLogService.class, new PluginConanLogService());
        } catch (Throwable e) {
            //ignore
        }

        try {
            mProviders.put(IPluginWebService.class, new PluginWebService());
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    public <T> T getPluginService(Class<T> pluginClass) {
        return (T) mProviders.get(pluginClass);
    }

}
