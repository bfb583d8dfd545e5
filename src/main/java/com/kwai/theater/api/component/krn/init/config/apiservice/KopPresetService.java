/*
 * Gives KOP the preset bundles and minimum bundle versions for a business type, both read from
 * KopPresetConfig's companion. Only the "rt" type has entries; any other type gets an empty map or
 * list, never null.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice;

import com.kwai.kop.model.KopPresetBundle;
import com.kwai.kop.services.IKopPresetService;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.preset.KopPresetConfig;


import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class KopPresetService implements IKopPresetService {
    @Override
    @NotNull
    public Map<String, Integer> getMinBundleVersionConfig(@NotNull String bizType) {
        Object result = PatchProxy.applyOneRefs(bizType, this, KopPresetService.class, "2");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // The literal is the receiver of equals, so a differently cased bizType falls through to
        // the empty map.
        if ("rt".equals(bizType)) {
            return KopPresetConfig.Companion.getMinBundleVersionConfigs();
        }
        return MapsKt.emptyMap();
    }

    @Override
    @NotNull
    public List<KopPresetBundle> getPresetConfig(@NotNull String bizType) {
        Object result = PatchProxy.applyOneRefs(bizType, this, KopPresetService.class, "1");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // Same rule as the version config: only "rt" returns the preset list, and everything else
        // gets an empty list.
        if ("rt".equals(bizType)) {
            return KopPresetConfig.Companion.getPresetConfigs();
        }
        return CollectionsKt.emptyList();
    }
}
