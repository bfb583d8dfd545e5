/*
 * Forwards each KOP statistics event as a key and value to KrnEventLogger's custom stat event,
 * unless PatchProxy handles it first.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice;

import com.kuaishou.krn.log.KrnEventLogger;
import com.kwai.kop.services.IKopStatService;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public final class KopStatService implements IKopStatService {
    @Override
    public void logEvent(@NotNull String key, @NotNull String value) {
        if (PatchProxy.applyVoidTwoRefs(key, value, this, KopStatService.class, "1")) {
            return;
        }
        KrnEventLogger.INSTANCE.logCustomStatEvent(key, value);
    }
}
