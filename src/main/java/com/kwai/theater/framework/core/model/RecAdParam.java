package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The ad slot of a recommend feed request ("adParam" in the request body): the page, sub-page and
 * position ids, built by chaining the setters; the ads the feed mixes in carry them on
 * (TubeInfoHelper.setupTubeAd).
 */
@KsJson
public class RecAdParam extends BaseJsonParse {
    public long pageId;
    public long subPageId;
    public long posId;
    /** 1: the client's feed ad strategy mixes the ads in. */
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
