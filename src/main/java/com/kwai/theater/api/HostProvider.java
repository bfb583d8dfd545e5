/*
 * Answers host queries for the plugin side, and PluginLoader installs it into ApiEnv once a loader
 * exists. It sends exceptions to the plugin data service and reads isExternalRun from Loader.
 */
package com.kwai.theater.api;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.constant.IHostProvider;
import com.kwai.theater.api.loader.Loader;
import com.kwai.theater.api.service.HostServerProvider;

public class HostProvider implements IHostProvider {
    @Override
    public void reportException(Throwable throwable) {
        if (PatchProxy.applyVoidOneRefs(throwable, this, HostProvider.class, "1")) {
            return;
        }
        HostServerProvider.getPluginDataService().reportException(throwable);
    }

    @Override
    public boolean isExternalRun() {
        Object result = PatchProxy.apply(this, HostProvider.class, "2");
        // A patch result replaces the Loader lookup only when it is not the PatchProxyResult.class
        // sentinel.
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return Loader.get().isExternal();
    }
}
