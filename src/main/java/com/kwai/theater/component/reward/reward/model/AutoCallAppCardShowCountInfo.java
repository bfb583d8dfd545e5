package com.kwai.theater.component.reward.reward.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link
 * com.kwai.theater.framework.core.json.holder.AutoCallAppCardShowCountInfoHolder}: how often the
 * auto-call app card has shown and when it last did (written from its holder's fields).
 */
@KsJson
public class AutoCallAppCardShowCountInfo extends BaseJsonParse {
    public int cardShowCount;
    public long lastShowCardTimeStamp;
}
