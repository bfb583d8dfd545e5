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

/**
 * Static holder for the host Application and plugin loader; both stay null until the holder
 * methods run, and getPluginService dereferences the loader without a check.
 */
public class HostServerProvider {
    private static Application sApplication;
    private static IPluginLoader sPluginLoader;

    public static Application getApplication() {
        return sApplication;
    }

    public static IPluginConanLogService getConanLogService() {
        // A non-PatchProxyResult value means a patch replaced this method and its result is
        // returned as is.
        Object apply = PatchProxy.apply(null, HostServerProvider.class, "3");
        return apply != PatchProxyResult.class ? (IPluginConanLogService) apply : getPluginService(IPluginConanLogService.class);
    }

    public static IPluginDataService getPluginDataService() {
        Object apply = PatchProxy.apply(null, HostServerProvider.class, "2");
        return apply != PatchProxyResult.class ? (IPluginDataService) apply : getPluginService(IPluginDataService.class);
    }

    public static IPluginPageService getPluginPageService() {
        Object apply = PatchProxy.apply(null, HostServerProvider.class, "5");
        return apply != PatchProxyResult.class ? (IPluginPageService) apply : getPluginService(IPluginPageService.class);
    }

    public static <T extends IPluginService> T getPluginService(Class<T> cls) {
        Object applyOneRefs = PatchProxy.applyOneRefs(cls, null, HostServerProvider.class, "1");
        // Throws NullPointerException if holderPluginLoader has not been called yet.
        return applyOneRefs != PatchProxyResult.class ? (T) applyOneRefs : (T) sPluginLoader.getPluginService().getPluginService(cls);
    }

    public static IPluginWebService getPluginWebService() {
        Object apply = PatchProxy.apply(null, HostServerProvider.class, "4");
        return apply != PatchProxyResult.class ? (IPluginWebService) apply : getPluginService(IPluginWebService.class);
    }

    public static void holderApplication(Application application) {
        sApplication = application;
    }

    /**
     * Must run before any getPluginService call; a later call replaces the loader for all callers.
     */
    public static void holderPluginLoader(IPluginLoader iPluginLoader) {
        sPluginLoader = iPluginLoader;
    }
}
