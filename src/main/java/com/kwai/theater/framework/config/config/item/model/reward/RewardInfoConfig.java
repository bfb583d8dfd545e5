/*
 * Wraps one RewardAdConfig under the JSON key adConfig. It is created in the constructor, so it
 * exists even when the JSON omits that key. The setter rejects null, so getAdConfig never hands
 * back a null passed to setAdConfig.
 */
package com.kwai.theater.framework.config.config.item.model.reward;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RewardInfoConfig {
    @SerializedName("adConfig")
    @NotNull
    private RewardAdConfig adConfig;

    public RewardInfoConfig() {
        if (PatchProxy.applyVoid(this, RewardInfoConfig.class, "1")) {
            return;
        }
        this.adConfig = new RewardAdConfig();
    }

    @NotNull
    public final RewardAdConfig getAdConfig() {
        return this.adConfig;
    }

    public final void setAdConfig(@NotNull RewardAdConfig rewardAdConfig) {
        if (PatchProxy.applyVoidOneRefs(rewardAdConfig, this, RewardInfoConfig.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(rewardAdConfig, "<set-?>");
        this.adConfig = rewardAdConfig;
    }
}
