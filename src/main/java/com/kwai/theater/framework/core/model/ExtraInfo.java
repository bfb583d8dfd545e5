/*
 * Media extra-info model; only duration has a chained setter, so width, height, mime type and both
 * URLs are assigned directly on the fields.
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class ExtraInfo extends JsonModel {

    public static ExtraInfo create() {
        return new ExtraInfo();
    }

    public long duration;
    public int width;
    public int height;
    public String mimeType;
    public String coverUrl;
    public String sourceUrl;

    public ExtraInfo setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
