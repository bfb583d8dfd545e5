package com.kwai.theater.component.base.widget.banner;

import com.kwai.theater.framework.core.model.BannerData;

import java.util.List;

// Field names double as the JSON keys read by Gson.
public class BannerInfo {
    public List<BannerData> a;
    public String b;
    /**
     * Keeps 12 when the JSON omits the key, matching the adapter's fallback radius.
     */
    public int c = 12;
}
