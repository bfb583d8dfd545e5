package com.kwai.theater.component.reward.reward.interact;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link
 * com.kwai.theater.framework.core.json.holder.RewardInteractCountInfoHolder}: how often the
 * reward's interaction showed and when it last did (written from its holder's fields).
 */
@KsJson
public class RewardInteractCountInfo extends BaseJsonParse {
    public int showInteractCount;
    public long lastShowTimestamp;
}
