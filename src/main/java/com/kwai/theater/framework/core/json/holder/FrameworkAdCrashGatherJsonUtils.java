/*
 * Adds four model-to-holder pairs to the shared JsonUtils map for the crash and ANR types imported
 * here. registerHolder carries an InvokeBy mark that names JsonUtils's registerHolder as its
 * caller.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwad.sdk.crash.CrashUploadRateConfig;
import com.kwad.sdk.crash.handler.ConnectionWaiter;
import com.kwad.sdk.crash.model.SpStore;
import com.kwad.sdk.crash.model.message.AnrReason;
import com.kwai.robust.PatchProxy;

public class FrameworkAdCrashGatherJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        // When PatchProxy handles the call, this method adds nothing to the map.
        if (PatchProxy.applyVoid(null, FrameworkAdCrashGatherJsonUtils.class, "1")) {
            return;
        }
        // Each entry is keyed by the model class, and a single holder instance is created for it
        // here.
        JsonUtils.getMap().put(AnrReason.class, new AnrReasonHolder());
        JsonUtils.getMap().put(ConnectionWaiter.class, new CrashInfoCollectHolder());
        JsonUtils.getMap().put(CrashUploadRateConfig.class, new CrashUploadRateConfigHolder());
        JsonUtils.getMap().put(SpStore.class, new ExceptionRemoteConfigHolder());
    }
}
