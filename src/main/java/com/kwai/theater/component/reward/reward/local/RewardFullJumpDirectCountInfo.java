package com.kwai.theater.component.reward.reward.local;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link
 * com.kwai.theater.framework.core.json.holder.RewardFullJumpDirectCountInfoHolder}: how often the
 * reward/full-screen ad jumped directly and when it last showed (written from its holder's
 * fields).
 */
@KsJson
public class RewardFullJumpDirectCountInfo extends BaseJsonParse {
    public int jumpDirectCount;
    public long lastShowTimestamp;
}
