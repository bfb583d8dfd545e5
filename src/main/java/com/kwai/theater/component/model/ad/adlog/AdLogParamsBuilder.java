/*
 * Small JSON model holding a timestamp and text content. Its setters chain, and toJsonString
 * serializes it through JsonModel.toJson; AdLogReporter uses it to fill a log's client extra data.
 */
package com.kwai.theater.component.model.ad.adlog;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class AdLogParamsBuilder extends JsonModel {
    public String content;
    public long time;

    public static AdLogParamsBuilder create() {
        return new AdLogParamsBuilder();
    }

    public String toJsonString() {
        return toJson().toString();
    }

    public AdLogParamsBuilder setTime(long time2) {
        this.time = time2;
        return this;
    }

    public AdLogParamsBuilder setContent(String str) {
        this.content = str;
        return this;
    }
}
