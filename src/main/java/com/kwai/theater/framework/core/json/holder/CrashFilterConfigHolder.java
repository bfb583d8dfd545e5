package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.crash.KsAdExceptionCollectorHelper;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps KsAdExceptionCollectorHelper.CrashFilterConfig to and from JSON, one key a field under the
 * field's name; toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class CrashFilterConfigHolder implements IJsonParseHolder<KsAdExceptionCollectorHelper.CrashFilterConfig> {
    @Override
    public void parseJson(KsAdExceptionCollectorHelper.CrashFilterConfig crashFilterConfig, JSONObject json) {
        if (json == null) {
            return;
        }
        crashFilterConfig.stacktraceList = new ArrayList<>();
        JSONArray stacktraceListArray = json.optJSONArray("stacktraceList");
        if (stacktraceListArray != null) {
            for (int i = 0; i < stacktraceListArray.length(); i++) {
                crashFilterConfig.stacktraceList.add(stacktraceListArray.optString(i));
            }
        }
    }

    @Override
    public JSONObject toJson(KsAdExceptionCollectorHelper.CrashFilterConfig crashFilterConfig, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (crashFilterConfig.stacktraceList != null) {
            JsonHelper.putValue(json, "stacktraceList", crashFilterConfig.stacktraceList);
        }
        return json;
    }
}
