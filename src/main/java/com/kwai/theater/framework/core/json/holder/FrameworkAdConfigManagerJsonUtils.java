/*
 * Adds holders for IdMapping.IdMappingData and SdkConfigData.PlayLetConfig to the shared map that
 * JsonUtils.getMap() returns. Each model class is paired with the holder that converts it.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.config.config.item.IdMapping;
import com.kwai.theater.framework.config.model.SdkConfigData;

public class FrameworkAdConfigManagerJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        // Skips both registrations when PatchProxy takes over the call.
        if (PatchProxy.applyVoid(null, FrameworkAdConfigManagerJsonUtils.class, "1")) {
            return;
        }
        JsonUtils.getMap().put(IdMapping.IdMappingData.class, new IdMappingDataHolder());
        JsonUtils.getMap().put(SdkConfigData.PlayLetConfig.class, new PlayLetConfigHolder());
    }
}
