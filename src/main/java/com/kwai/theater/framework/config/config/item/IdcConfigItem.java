package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.theater.framework.network.core.network.idc.model.IdcData;

import org.json.JSONException;
import org.json.JSONObject;

/** The hosts of each service that the config holds under "idc" (IdcManager.updateIdcData takes them). */
public class IdcConfigItem extends AbsConfigItem<IdcData> {
    public static final String KEY = "idc";

    public IdcConfigItem() {
        super(KEY, new IdcData());
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        JSONObject json = data == null ? null : data.optJSONObject(getKey());
        setValue(json == null ? getDefault() : IdcData.fromJson(json));
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        String text = sp == null ? null : sp.getString(getKey(), "");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            setValue(IdcData.fromJson(new JSONObject(text)));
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
