package com.kwai.theater.framework.core.response.model;

import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The base of the server's responses: the result code (1 is success), its error message and the
 * request's llsid, and the server's extra data for the logs, handed on with each item. Each response class reads its own data after {@code super.parseJson}.
 */
public class BaseResultData implements IJsonParse, Serializable {
    private static final long serialVersionUID = 1L;
    public static final int RESULT_OK = 1;

    public long llsid;
    public int result;
    public String errorMsg;
    public String extra;

    public boolean isResultOk() {
        return result == RESULT_OK;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        llsid = json.optLong("llsid");
        result = json.optInt("result");
        errorMsg = json.optString("errorMsg");
        extra = json.optString("extra");
    }

    @Override
    public JSONObject toJson() {
        return baseToJson();
    }

    /** The base fields alone. */
    public JSONObject baseToJson() {
        JSONObject json = new JSONObject();
        JsonHelper.putValue(json, "llsid", llsid);
        JsonHelper.putValue(json, "result", result);
        JsonHelper.putValue(json, "errorMsg", errorMsg);
        JsonHelper.putValue(json, "extra", extra);
        return json;
    }
}
