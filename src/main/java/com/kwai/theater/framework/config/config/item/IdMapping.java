package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.theater.framework.core.json.BaseJsonParse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device ids that the server maps this device to (the object under "idMapping"), read through
 * IdMappingData's registered holder.
 */
public class IdMapping extends AbsConfigItem<IdMapping.IdMappingData> {
    public static final String KEY = "idMapping";

    public IdMapping() {
        super(KEY, new IdMappingData());
    }

    /** The mapped ids. */
    public static class IdMappingData extends BaseJsonParse {
        public String imei = "";
        public String oaid = "";
    }

    public String getImei() {
        IdMappingData data = getValue();
        return data == null ? "" : data.imei;
    }

    public String getOaid() {
        IdMappingData data = getValue();
        return data == null ? "" : data.oaid;
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        JSONObject json = data == null ? null : data.optJSONObject(getKey());
        if (json == null) {
            setValue(getDefault());
            return;
        }
        IdMappingData value = new IdMappingData();
        value.parseJson(json);
        setValue(value);
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        String text = sp == null ? null : sp.getString(getKey(), "");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            IdMappingData value = new IdMappingData();
            value.parseJson(new JSONObject(text));
            setValue(value);
        } catch (JSONException e) {
            setValue(getDefault());
        }
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        if (editor != null && getValue() != null) {
            editor.putString(getKey(), getValue().toJson().toString());
        }
    }
}
