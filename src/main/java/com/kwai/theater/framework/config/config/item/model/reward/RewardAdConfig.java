/*
 * Holds reward ad settings that Gson reads: a boolean under rewardUnionAdConfig, an int timeout
 * under timeOutMills and a UnionModelConfig list under unionList. Only the list gets an explicit
 * default, an empty ArrayList. The boolean starts false and the timeout starts at 0.
 */
package com.kwai.theater.framework.config.config.item.model.reward;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.config.config.item.model.UnionModelConfig;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class RewardAdConfig {
    @SerializedName("rewardUnionAdConfig")
    private boolean rewardUnionAdConfig;
    /**
     * Stays 0 when the key is absent from the JSON.
     */
    @SerializedName("timeOutMills")
    private int timeOutMills;
    /**
     * Nullable, because setUnionList and a JSON null can both clear it, so check it before
     * iterating.
     */
    @SerializedName("unionList")
    @Nullable
    private List<UnionModelConfig> unionList;

    public RewardAdConfig() {
        if (PatchProxy.applyVoid(this, RewardAdConfig.class, "1")) {
            return;
        }
        this.unionList = new ArrayList<>();
    }

    public final boolean getRewardUnionAdConfig() {
        return this.rewardUnionAdConfig;
    }

    public final int getTimeOutMills() {
        return this.timeOutMills;
    }

    @Nullable
    public final List<UnionModelConfig> getUnionList() {
        return this.unionList;
    }

    public final void setRewardUnionAdConfig(boolean rewardUnionAdConfig) {
        this.rewardUnionAdConfig = rewardUnionAdConfig;
    }

    public final void setTimeOutMills(int timeOutMills) {
        this.timeOutMills = timeOutMills;
    }

    public final void setUnionList(@Nullable List<UnionModelConfig> list) {
        this.unionList = list;
    }
}
