package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;

/**
 * The ad slot that a recommended feed asks ads for, sent beside the tube request as "adParam"
 * and copied onto the ads that the feed mixes in (TubeInfoHelper.setupTubeAd): the feeds' name
 * for a TubeAdParam, whose fields and JSON it uses; its setters keep the feeds' type for chaining.
 */
@KsJson
public class RecAdParam extends TubeAdParam {

    public static RecAdParam obtain() {
        return new RecAdParam();
    }

    @Override
    public RecAdParam setPageId(long pageId) {
        super.setPageId(pageId);
        return this;
    }

    @Override
    public RecAdParam setSubPageId(long subPageId) {
        super.setSubPageId(subPageId);
        return this;
    }

    @Override
    public RecAdParam setPosId(long posId) {
        super.setPosId(posId);
        return this;
    }

    @Override
    public RecAdParam setTubeAdMixMode(int tubeAdMixMode) {
        super.setTubeAdMixMode(tubeAdMixMode);
        return this;
    }
}
