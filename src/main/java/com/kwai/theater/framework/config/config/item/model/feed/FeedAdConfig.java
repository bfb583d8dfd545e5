/*
 * Holds the feed ad switch and its list of UnionModelConfig entries, which Gson fills from the
 * keys feedAdSwitch and unionList. The switch defaults to false and the list to an empty
 * ArrayList.
 */
package com.kwai.theater.framework.config.config.item.model.feed;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.config.config.item.model.UnionModelConfig;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedAdConfig {

    @SerializedName("feedAdSwitch")
    private boolean feedAdSwitch;

    /**
     * May become null through setUnionList or a JSON null, so callers must check it even though it
     * starts empty.
     */
    @SerializedName("unionList")
    @Nullable
    private List<UnionModelConfig> unionList;

    public FeedAdConfig() {
        if (PatchProxy.applyVoid(this, FeedAdConfig.class, "1")) {
            return;
        }
        this.unionList = new ArrayList<>();
    }

    public final boolean getFeedAdSwitch() {
        return this.feedAdSwitch;
    }

    @Nullable
    public final List<UnionModelConfig> getUnionList() {
        return this.unionList;
    }

    public final void setFeedAdSwitch(boolean feedAdSwitch) {
        this.feedAdSwitch = feedAdSwitch;
    }

    public final void setUnionList(@Nullable List<UnionModelConfig> list) {
        this.unionList = list;
    }

    @Override
    @NotNull
    public String toString() {
        Object result = PatchProxy.apply(this, FeedAdConfig.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The list prints through its own toString, which calls UnionModelConfig.toString for each
        // entry; a null list prints as "null".
        return "FeedAdConfig(feedAdSwitch=" + this.feedAdSwitch + ", unionList=" + this.unionList + ")";
    }
}
