/*
 * One reward bidding entry held as public fields: position id, ecpm, ad type and error message.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.reward;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class UnionRewardBiddingInfo extends BaseJsonParse {
    public String posId;
    public long ecpm;
    public int adType;
    public String errorMsg;
}
