/*
 * Countdown tips and countdown time of a reward's top bar. TubeRewardInfo writes all three through
 * setCountdownTip, setCountdownDoneTip and setRewardCountDownTime.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class WatchTopBarInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -3233593104977928870L;
    public String countdownDoneTip;
    public String countdownTip;
    public int rewardCountDownTime;
}
