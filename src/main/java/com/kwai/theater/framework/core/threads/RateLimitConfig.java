package com.kwai.theater.framework.core.threads;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.RateLimitConfigJsonHolder}:
 * a rate limit: its interval, threshold and sampling rate's reciprocal (written from its holder's
 * fields).
 */
@KsJson
public class RateLimitConfig extends BaseJsonParse {
    public long interval;
    public int threshold;
    public int rateReciprocal;
}
