package com.kwai.theater.component.base.core.service;

import com.kwai.theater.api.plugin.IPluginServiceManager;
import com.kwai.theater.api.plugin.common.IPluginAppService;
import com.kwai.theater.api.plugin.common.IPluginBridgeService;
import com.kwai.theater.api.plugin.common.IPluginComponentService;
import com.kwai.theater.api.plugin.common.IPluginConanLogService;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.plugin.common.IPluginHomePageService;
import com.kwai.theater.api.plugin.common.IPluginPageService;
import com.kwai.theater.api.plugin.common.IPluginRequestService;
import com.kwai.theater.api.plugin.common.IPluginWebService;

import java.util.HashMap;
import java.util.Map;

public class PluginServiceManager implements IPluginServiceManager {

    /**
     * Filled once in the static block and never changed after, so later reads need no locking.
     */
    public static final Map<Class<?>, Object> services = new HashMap<>(32);

    static {
        services.put(IPluginComponentService.class, new PluginComponentService());
        services.put(IPluginAppService.class, new PluginAppService());
        services.put(IPluginHomePageService.class, new PluginHomePageService());
        services.put(IPluginDataService.class, new PluginDataServiceImpl());
        services.put(IPluginRequestService.class, new PluginRequestService());
        // These services are built inside try blocks. If building one fails, its key is missing
        // and getPluginService returns null for it. The first five are not guarded, so a failure
        // there fails the whole class initialization.
        try {
            services.put(IPluginBridgeService.class, new PluginBridgeService());
        } catch (Throwable ignored) {
        }
        try {
            services.put(IPluginPageService.class, new PluginPageService());
        } catch (Throwable ignored) {
        }
        try {
            services.put(IPluginConanLogService.class, new PluginConanLogService());
        } catch (Throwable ignored) {
        }
        try {
            services.put(IPluginWebService.class, new PluginWebService());
        } catch (Throwable ignored) {
        }
    }

    @Override
    public <T> T getPluginService(Class<T> interfaceClass) {
        // Lookup is by exact interface class; unregistered interfaces return null. The cast is
        // unchecked.
        return (T) services.get(interfaceClass);
    }
}
