package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The commercial report settings: the JSON object the config holds under
 * "commercialReportConfig" (an empty object when it holds none).
 */
public class CommercialReportConfItem extends AbsConfigItem<JSONObject> {
    public static final String KEY = "commercialReportConfig";

    public CommercialReportConfItem() {
        super(KEY, new JSONObject());
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        JSONObject value = data == null ? null : data.optJSONObject(getKey());
        setValue(value == null ? getDefault() : value);
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        String text = sp == null ? null : sp.getString(getKey(), "");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            setValue(new JSONObject(text));
        } catch (JSONException e) {
            setValue(getDefault());
        }
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        if (editor != null && getValue() != null) {
            editor.putString(getKey(), getValue().toString());
        }
    }
}
