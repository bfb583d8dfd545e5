/*
 * Static access point for the Application and plugin services, filled by the two holder setters.
 * Each service getter first asks PatchProxy for a replacement value and otherwise falls back to
 * getPluginService. That method asks the stored plugin loader for the service matching the given
 * class. Both holder methods must run before any getter that relies on their fields.
 */
package com.kwai.theater.api.service;

import android.app.Application;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.IPluginLoader;
import com.kwai.theater.api.plugin.IPluginService;
import com.kwai.theater.api.plugin.common.IPluginConanLogService;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.plugin.common.IPluginPageService;
import com.kwai.theater.api.plugin.common.IPluginWebService;

public class HostServerProvider {
    /**
     * Set only through holderApplication; getApplication returns null until then.
     */
    private static Application sApplication;
    /**
     * Set only through holderPluginLoader; getPluginService dereferences it without a null check.
     */
    private static IPluginLoader sPluginLoader;

    public static Application getApplication() {
        return sApplication;
    }

    public static IPluginConanLogService getConanLogService() {
        // Any result other than the PatchProxyResult.class sentinel replaces the normal lookup;
        // the other getters follow the same pattern.
        Object result = PatchProxy.apply(null, HostServerProvider.class, "3");
        return result != PatchProxyResult.class ? (IPluginConanLogService) result : getPluginService(IPluginConanLogService.class);
    }

    public static IPluginDataService getPluginDataService() {
        Object result = PatchProxy.apply(null, HostServerProvider.class, "2");
        return result != PatchProxyResult.class ? (IPluginDataService) result : getPluginService(IPluginDataService.class);
    }

    public static IPluginPageService getPluginPageService() {
        Object result = PatchProxy.apply(null, HostServerProvider.class, "5");
        return result != PatchProxyResult.class ? (IPluginPageService) result : getPluginService(IPluginPageService.class);
    }

    public static <T extends IPluginService> T getPluginService(Class<T> cls) {
        Object result = PatchProxy.applyOneRefs(cls, null, HostServerProvider.class, "1");
        // Without a patch result, the lookup goes through the loader's plugin service, so
        // holderPluginLoader must have been called first or this throws NullPointerException.
        return result != PatchProxyResult.class ? (T) result : sPluginLoader.getPluginService().getPluginService(cls);
    }

    public static IPluginWebService getPluginWebService() {
        Object result = PatchProxy.apply(null, HostServerProvider.class, "4");
        return result != PatchProxyResult.class ? (IPluginWebService) result : getPluginService(IPluginWebService.class);
    }

    public static void holderApplication(Application application) {
        sApplication = application;
    }

    public static void holderPluginLoader(IPluginLoader iPluginLoader) {
        sPluginLoader = iPluginLoader;
    }
}
