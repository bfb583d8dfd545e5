package com.kwai.theater.component.reward.reward.monitor;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.RewardAdMonitorInfoHolder}:
 * the reward ad monitor's ad type (written from its holder's fields).
 */
@KsJson
public class RewardAdMonitorInfo extends BaseJsonParse {
    public long adType;
}
