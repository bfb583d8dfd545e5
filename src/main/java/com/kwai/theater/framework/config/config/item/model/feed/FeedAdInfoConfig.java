/*
 * Top-level object that FeedInfoConfItem parses and stores. It wraps a single FeedAdConfig under
 * the JSON key adConfig. The constructor fills adConfig with a fresh FeedAdConfig, so JSON without
 * that key still yields a usable nested config.
 */
package com.kwai.theater.framework.config.config.item.model.feed;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FeedAdInfoConfig {
    @SerializedName("adConfig")
    @NotNull
    private FeedAdConfig adConfig;

    public FeedAdInfoConfig() {
        if (PatchProxy.applyVoid(this, FeedAdInfoConfig.class, "1")) {
            return;
        }
        this.adConfig = new FeedAdConfig();
    }

    @NotNull
    public final FeedAdConfig getAdConfig() {
        return this.adConfig;
    }

    public final void setAdConfig(@NotNull FeedAdConfig feedAdConfig) {
        if (PatchProxy.applyVoidOneRefs(feedAdConfig, this, FeedAdInfoConfig.class, "2")) {
            return;
        }
        // Rejects null by throwing, which keeps getAdConfig non-null for callers.
        Intrinsics.checkNotNullParameter(feedAdConfig, "<set-?>");
        this.adConfig = feedAdConfig;
    }

    @Override
    @NotNull
    public String toString() {
        Object apply = PatchProxy.apply(this, FeedAdInfoConfig.class, "3");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // Nests FeedAdConfig.toString, so one call prints the whole tree down to each union entry.
        return "FeedAdInfoConfig(adConfig=" + this.adConfig + ")";
    }
}
