package com.kwai.theater.component.kmp.http;

import com.kwai.theater.framework.core.response.model.BaseResultData;

import org.json.JSONObject;

/**
 * The answer of a KMP request sent through Networking: the server's result fields, and the whole
 * answer as it came, which KMPCommonRequest hands KMP as the body.
 */
public final class KMPCommonResultData extends BaseResultData {
    private static final long serialVersionUID = 1L;

    private transient JSONObject mOriginResponseData;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        mOriginResponseData = json;
    }

    public JSONObject getOriginResponseData() {
        return mOriginResponseData;
    }
}
