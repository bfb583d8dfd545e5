package com.kwai.theater.component.adLive.base;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link
 * com.kwai.theater.framework.core.json.holder.AccumulatedWatchCountHolder}: a live's accumulated
 * watch counts, full and lite, as display texts (written from its holder's fields).
 */
@KsJson
public class AdLiveWatchCount extends BaseJsonParse {
    public String accumulatedWatchCount;
    public String liteAccumulatedWatchCount;
}
