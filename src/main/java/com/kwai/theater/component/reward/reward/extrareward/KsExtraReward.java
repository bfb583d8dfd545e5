package com.kwai.theater.component.reward.reward.extrareward;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.KsExtraRewardHolder}: an
 * extra reward's status and type (written from its holder's fields).
 */
@KsJson
public class KsExtraReward extends BaseJsonParse {
    public int extraRewardStatus;
    public int extraRewardType = 2;
}
