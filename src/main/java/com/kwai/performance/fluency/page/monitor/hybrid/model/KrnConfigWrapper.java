/*
 * Gson-mapped wrapper that holds the list of KrnPageConfig entries read from the JSON key
 * "krnConfig".
 */
package com.kwai.performance.fluency.page.monitor.hybrid.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class KrnConfigWrapper {
    @SerializedName("krnConfig")
    @Nullable
    public List<KrnPageConfig> configs;

    /**
     * Gson uses this no-arg constructor, so JSON without krnConfig still yields an empty list.
     */
    public KrnConfigWrapper() {
        configs = new ArrayList<>();
    }

    @Nullable
    public final List<KrnPageConfig> getConfigs() {
        return configs;
    }
}
