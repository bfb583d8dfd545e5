/*
 * Collects playback extras (play duration, select source and serial id) into a JSON-serialisable
 * object. Callers get an instance from obtain(), chain the setters, then call build() for the JSON
 * text, which AdPbReportManager stores as a log's client ext data.
 */
package com.kwai.theater.component.model.ad.adlog;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class AdLogExpParam extends BaseJsonParse {
    public long playDuration;
    public int selectSource;
    public String serialId;

    private AdLogExpParam() {
    }

    /**
     * The constructor is private, so instances only come from here.
     */
    public static AdLogExpParam obtain() {
        Object result = PatchProxy.apply(null, AdLogExpParam.class, "1");
        if (result != PatchProxyResult.class) {
            return (AdLogExpParam) result;
        }
        return new AdLogExpParam();
    }

    public String build() {
        Object result = PatchProxy.apply(this, AdLogExpParam.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Serialises the public fields through BaseJsonParse.toJson(); fields never set keep their
        // defaults, 0 or null.
        return toJson().toString();
    }

    public AdLogExpParam setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
        return this;
    }

    public AdLogExpParam setSelectSource(int selectSource) {
        // negative values are ignored
        if (selectSource < 0) {
            return this;
        }
        this.selectSource = selectSource;
        return this;
    }

    public AdLogExpParam setSerialId(String serialId) {
        this.serialId = serialId;
        return this;
    }
}
