/*
 * Timestamp and count parameter model; only timestamp has a chained setter, and count stays 0
 * unless assigned directly.
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class TimestampParams extends JsonModel {

    public static TimestampParams create() {
        return new TimestampParams();
    }

    public long timestamp;
    public int count;

    public TimestampParams setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
