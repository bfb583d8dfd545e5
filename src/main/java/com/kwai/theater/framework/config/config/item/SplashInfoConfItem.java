package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;

import com.kwai.theater.framework.network.retrofit.gson.KGson;
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfoConfig;

import org.json.JSONObject;

/**
 * The splash settings that the config holds under "splashAdInfo" (read with Gson).
 */
public class SplashInfoConfItem extends AbsConfigItem<SplashInfoConfig> {
    public static final String KEY = "splashAdInfo";

    public SplashInfoConfItem() {
        super(KEY, new SplashInfoConfig());
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        SplashInfoConfig value = null;
        if (data != null) {
            try {
                value = KGson.KWAI_GSON.fromJson(data.optString(getKey()), SplashInfoConfig.class);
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
            SplashInfoConfig value = KGson.KWAI_GSON.fromJson(sp.getString(getKey(), ""), SplashInfoConfig.class);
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
