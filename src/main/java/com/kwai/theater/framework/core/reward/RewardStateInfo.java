package com.kwai.theater.framework.core.reward;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

/**
 * The state of a reward ad flow as the reward service reports it: the status step, the reward
 * style ({@code TubeRewardStyle}) and the tube it unlocks. RewardAdComponentImpl hands its JSON
 * text to UnionRewardMonitor as the reward config of the flow.
 */
@KsJson
public class RewardStateInfo extends BaseKCReportMsg {
    public int rewardStyle;

    public RewardStateInfo(int status, int rewardStyle, String tubeId) {
        this.status = status;
        this.rewardStyle = rewardStyle;
        this.tubeId = tubeId;
    }
}
