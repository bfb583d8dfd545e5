package com.kwai.theater.api.component.web.yoda;

import android.app.Application;

import com.kwai.theater.api.component.web.bridge.bridgeModule.platform.BridgeCenterFunctionRegistry;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.YodaInitConfig;
import com.kwai.yoda.kernel.cookie.YodaCookie;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sets the Yoda web kernel up for the host's web pages, once per process: Yoda gets the app's
 * config with the app's API host (pages such as face recognition quit without it), the kernel's cookie
 * store (its secure-host lists, read from the switches) is initialised and its cookie manager
 * made ready, so pages opened afterwards get the app's cookies; the app's global "Kwai" functions
 * are registered, and the other BridgeCenter modules reach the pages through its function registry.
 */
public class YodaUtils {
    private static final AtomicBoolean sInit = new AtomicBoolean();

    public static void ensureYodaInit(Application application) {
        if (application == null || sInit.getAndSet(true)) {
            return;
        }
        // The SDK's server API (YodaApi: offline package updates) is at the app's API host.
        IPluginDataService dataService = HostServerProvider.getPluginDataService();
        Yoda.get().init(new YodaInitConfig(application)
                .setApiHost(dataService == null ? null : dataService.getApiHost()));
        YodaCookie.INSTANCE.init(null);
        YodaCookie.INSTANCE.prepare();
        GlobalFunctionRegister.register();
        YodaBridge.get().setFunctionRegistry(new BridgeCenterFunctionRegistry());
    }
}
