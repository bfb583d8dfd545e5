/*
 * Holds the values PriorityScheduler reads: the dynamic-timeout switch, two network-score
 * thresholds, a timeout for each score band, and the switch for moving tasks to the high pool on a
 * scene change. Gson maps each field by the name in its SerializedName annotation.
 */
package com.velbeno.retrofit.priority;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

public class PrioritySchedulerConfig {
    @SerializedName("enableDynamicTimeoutStrategy")
    public boolean enableDynamicTimeoutStrategy;
    @SerializedName("poorNqeScoreThreshold")
    public int poorNqeScoreThreshold;
    @SerializedName("midNqeScoreThreshold")
    public int midNqeScoreThreshold;
    @SerializedName("poorNqeRunnableTimeoutMs")
    public int poorNqeRunnableTimeoutMs;
    @SerializedName("midNqeRunnableTimeoutMs")
    public int midNqeRunnableTimeoutMs;

    @SerializedName("enableTransferToHigh")
    public boolean enableTransferToHigh;

    /**
     * Defaults leave both switches off; scores 0 to 9 map to 3000 ms and 10 to 19 map to 5000 ms.
     */
    public PrioritySchedulerConfig() {
        if (PatchProxy.applyVoid(this, PrioritySchedulerConfig.class, "1")) return;
        enableDynamicTimeoutStrategy = false;
        poorNqeScoreThreshold = 10;
        midNqeScoreThreshold = 20;
        poorNqeRunnableTimeoutMs = 3000;
        midNqeRunnableTimeoutMs = 5000;
        enableTransferToHigh = false;
    }
}
