package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/** Maps RecAdParam to and from JSON, one key a field; toJson leaves out the zeros. */
public class RecAdParamHolder implements IJsonParseHolder<RecAdParam> {
    @Override
    public void parseJson(RecAdParam recAdParam, JSONObject json) {
        if (json == null) {
            return;
        }
        recAdParam.pageId = json.optLong("pageId");
        recAdParam.subPageId = json.optLong("subPageId");
        recAdParam.posId = json.optLong("posId");
        recAdParam.tubeAdMixMode = json.optInt("tubeAdMixMode");
    }

    @Override
    public JSONObject toJson(RecAdParam recAdParam, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (recAdParam.pageId != 0) {
            JsonHelper.putValue(json, "pageId", recAdParam.pageId);
        }
        if (recAdParam.subPageId != 0) {
            JsonHelper.putValue(json, "subPageId", recAdParam.subPageId);
        }
        if (recAdParam.posId != 0) {
            JsonHelper.putValue(json, "posId", recAdParam.posId);
        }
        if (recAdParam.tubeAdMixMode != 0) {
            JsonHelper.putValue(json, "tubeAdMixMode", recAdParam.tubeAdMixMode);
        }
        return json;
    }
}
