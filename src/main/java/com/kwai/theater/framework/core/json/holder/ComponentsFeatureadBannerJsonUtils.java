/*
 * Registers one JSON holder, mapping BannerAdCountInfo to a new BannerAdCountInfoHolder in the
 * class-keyed map that JsonUtils.getMap returns.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.feedAd.banner.util.BannerAdCountInfo;

public class ComponentsFeatureadBannerJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        JsonUtils.getMap().put(BannerAdCountInfo.class, new BannerAdCountInfoHolder());
    }
}
