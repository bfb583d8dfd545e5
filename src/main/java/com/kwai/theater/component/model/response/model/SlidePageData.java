/*
 * Bundles the data for one slide page: a feed ad gap config, an ad block config and a map from
 * Long keys to lists of DetailInfo.
 */
package com.kwai.theater.component.model.response.model;

import com.kwai.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlidePageData {
    public FeedAdGapConfig feedAdGapConfig;
    public AdBlockConfig adBlockConfig;
    public Map<Long, List<DetailInfo>> dramaListMap;

    public SlidePageData() {
        // Unless the proxy handles construction, every field starts non-null and the map starts
        // empty.
        if (PatchProxy.applyVoid(this, SlidePageData.class, "1")) {
            return;
        }
        feedAdGapConfig = new FeedAdGapConfig();
        adBlockConfig = new AdBlockConfig();
        dramaListMap = new HashMap<>();
    }
}
