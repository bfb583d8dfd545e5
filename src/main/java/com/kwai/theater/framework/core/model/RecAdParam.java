package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The ad slot that a recommended feed asks ads for, sent beside the tube request as "adParam"
 * and copied onto the ads that the feed mixes in (TubeInfoHelper.setupTubeAd).
 */
@KsJson
public class RecAdParam extends BaseJsonParse {
    /**
     * 页面id
     */
    public long pageId;
    /**
     * 子页面id
     */
    public long subPageId;
    /**
     * 广告位置
     */
    public long posId;
    /**
     * 是不是需要混出 (1: the client's feed-ad strategy mixes the ads in)
     */
    public int tubeAdMixMode;

    public static RecAdParam obtain() {
        return new RecAdParam();
    }

    public RecAdParam setPageId(long pageId) {
        this.pageId = pageId;
        return this;
    }

    public RecAdParam setSubPageId(long subPageId) {
        this.subPageId = subPageId;
        return this;
    }

    public RecAdParam setPosId(long posId) {
        this.posId = posId;
        return this;
    }

    public RecAdParam setTubeAdMixMode(int tubeAdMixMode) {
        this.tubeAdMixMode = tubeAdMixMode;
        return this;
    }
}
