package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.CountParams;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps CountParams to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class CountParamsHolder implements IJsonParseHolder<CountParams> {
    @Override
    public void parseJson(CountParams countParams, JSONObject json) {
        if (json == null) {
            return;
        }
        countParams.pageIndex = json.optInt("pageIndex");
        countParams.pageSize = json.optInt("pageSize");
    }

    @Override
    public JSONObject toJson(CountParams countParams, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (countParams.pageIndex != 0) {
            JsonHelper.putValue(json, "pageIndex", countParams.pageIndex);
        }
        if (countParams.pageSize != 0) {
            JsonHelper.putValue(json, "pageSize", countParams.pageSize);
        }
        return json;
    }
}
