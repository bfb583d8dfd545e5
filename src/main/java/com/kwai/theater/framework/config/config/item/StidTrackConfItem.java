package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;

import com.kwai.theater.framework.network.retrofit.gson.KGson;
import com.velbeno.gifshow.log.urt.RestDyeConfig;

import org.json.JSONObject;

/**
 * The log dyeing (stid track) settings that the config holds under "stidTrackConf" (read with Gson); null when it holds none.
 */
public class StidTrackConfItem extends AbsConfigItem<RestDyeConfig> {
    public static final String KEY = "stidTrackConf";

    public StidTrackConfItem() {
        super(KEY, null);
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        RestDyeConfig value = null;
        if (data != null) {
            try {
                value = KGson.KWAI_GSON.fromJson(data.optString(getKey()), RestDyeConfig.class);
            } catch (Exception ignored) {
                // a malformed value counts as none
            }
        }
        setValue(value != null ? value : getDefault());
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        if (sp == null) {
            return;
        }
        try {
            RestDyeConfig value = KGson.KWAI_GSON.fromJson(sp.getString(getKey(), ""), RestDyeConfig.class);
            if (value != null) {
                setValue(value);
            }
        } catch (Exception ignored) {
            // a damaged stored value: keep the one held
        }
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        if (editor != null && getValue() != null) {
            editor.putString(getKey(), KGson.KWAI_GSON.toJson(getValue()));
        }
    }
}
