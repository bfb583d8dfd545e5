/*
 * JSON-mapped pair of the daily banner count and the last show time, stored by
 * BannerAdCountHelper; the defaults of count 0 and timestamp -1 mean no show is recorded.
 */
package com.kwai.theater.component.feedAd.banner.util;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class BannerAdCountInfo extends BaseJsonParse {
    public int closeCount;
    public long lastShowTimestamp;

    public BannerAdCountInfo() {
        if (PatchProxy.applyVoid(this, BannerAdCountInfo.class, "1")) {
            return;
        }
        this.lastShowTimestamp = -1;
        this.closeCount = 0;
    }
}
