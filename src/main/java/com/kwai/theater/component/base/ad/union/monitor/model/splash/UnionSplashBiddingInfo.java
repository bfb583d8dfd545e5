/*
 * Describes one bidding entry for a splash ad (ad type, ecpm, error message, position id) as a
 * @KsJson model.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.splash;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class UnionSplashBiddingInfo extends BaseJsonParse {
    public int adType;
    public long ecpm;
    public String errorMsg;
    public String posId;
}
