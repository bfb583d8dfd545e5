/*
 * Serializable @KsJson model for a banner group: a speed value stored as a double and a list of
 * BannerData entries.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.List;

@KsJson
public class BannerInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -2649030814448445422L;

    public double speed;
    public List<BannerData> banners;
}
