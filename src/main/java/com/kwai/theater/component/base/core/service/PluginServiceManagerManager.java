/*
 * Registry that hands plugin code the host implementation of each plugin service interface. A
 * static map is filled once, when the class initialises, keying each interface class to a single
 * shared instance; getPluginService then only reads it. The first five services are created
 * unguarded. The last four are each created inside their own try block, so a failure in one leaves
 * just that interface unregistered instead of failing class initialisation.
 */
package com.kwai.theater.component.base.core.service;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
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

public class PluginServiceManagerManager implements IPluginServiceManager {

    /**
     * Values are one instance per interface, shared by every caller; the map is written only in
     * the static block.
     */
    private static final Map<Class<?>, Object> mProviders = new HashMap<>(32);

    static {
        mProviders.put(IPluginComponentService.class, new PluginComponentService());
        mProviders.put(IPluginAppService.class, new PluginAppService());
        mProviders.put(IPluginHomePageService.class, new PluginHomePageService());
        mProviders.put(IPluginDataService.class, new PluginDataService());
        mProviders.put(IPluginRequestService.class, new PluginRequestService());
        try {
            mProviders.put(IPluginBridgeService.class, new PluginBridgeService());
        } catch (Throwable ignored) {
        }
        try {
            mProviders.put(IPluginPageService.class, new PluginPageService());
        } catch (Throwable ignored) {
        }

        try {
            mProviders.put(IPluginConanLogService.class, new PluginConanLogService());
        } catch (Throwable ignored) {
        }
        try {
            mProviders.put(IPluginWebService.class, new PluginWebService());
        } catch (Throwable ignored) {
        }
    }

    @Override
    public <T> T getPluginService(Class<T> classType) {
        // An interface that is not in the map yields null. For example, IPluginWrapperService has
        // an implementation (PluginWrapperService) but is never put in the map, so asking for it
        // returns null. The cast is unchecked, so a wrong T fails only at the caller.
        Object result = PatchProxy.applyOneRefs(classType, this, PluginServiceManagerManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        //noinspection unchecked
        return (T) mProviders.get(classType);
    }
}
