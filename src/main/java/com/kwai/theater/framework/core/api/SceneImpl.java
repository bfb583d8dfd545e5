package com.kwai.theater.framework.core.api;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The ad slot that an ad request asks for: its position id and the style of ad it shows there
 * (the banner, feed, splash and reward loaders set it), sent in the request's impression list.
 */
@KsJson
public class SceneImpl extends BaseJsonParse {
    /**
     * 广告位置
     */
    public long posId;
    /**
     * 广告样式，见 AdStyle
     */
    public int adStyle;

    public SceneImpl() {
    }

    public SceneImpl(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }
}
