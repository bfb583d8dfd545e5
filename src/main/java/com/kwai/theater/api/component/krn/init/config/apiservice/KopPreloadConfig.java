/*
 * Tells KOP whether preloading is degraded for a source and path; unless PatchProxy supplies a
 * Boolean, the answer is false for every source and path, so preloading is never degraded.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice;

import com.kwai.kop.model.KopPreloadSource;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class KopPreloadConfig implements com.kwai.kop.services.KopPreloadConfig {
    @Override
    public boolean isPreloadDegraded(@NotNull KopPreloadSource preloadSource, @NotNull String path) {
        Object result = PatchProxy.applyTwoRefs(preloadSource, path, this, KopPreloadConfig.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return false;
    }
}
