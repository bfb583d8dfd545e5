package com.kwad.sdk.core.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's report params of a show, click or close report (no registry serves the
 * ad SDK): the extra data (the banner's serial id), the click source and the report's code, as the
 * banner's reports set them; {@link #toJson} writes those set.
 */
public class AdReportInfo {
    private String mExtData;
    private int mClickSource;
    private int mCode;

    /** The report's extra data, a JSON string. */
    public AdReportInfo setExtData(String extData) {
        mExtData = extData;
        return this;
    }

    /** The report's code (the banner's close report sends 69). */
    public AdReportInfo setCode(int code) {
        mCode = code;
        return this;
    }

    /** Where the ad was clicked. */
    public AdReportInfo setClickSource(int clickSource) {
        mClickSource = clickSource;
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("extData", mExtData);
            if (mClickSource != 0) {
                json.put("clickSource", mClickSource);
            }
            if (mCode != 0) {
                json.put("code", mCode);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
