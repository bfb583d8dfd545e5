package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;

import com.kwai.theater.framework.network.retrofit.gson.KGson;
import com.kwai.theater.framework.config.config.item.model.reward.RewardInfoConfig;

import org.json.JSONObject;

/**
 * The reward ad settings that the config holds under "rewardAdInfo" (read with Gson).
 */
public class RewardInfoConfItem extends AbsConfigItem<RewardInfoConfig> {
    public static final String KEY = "rewardAdInfo";

    public RewardInfoConfItem() {
        super(KEY, new RewardInfoConfig());
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        RewardInfoConfig value = null;
        if (data != null) {
            try {
                value = KGson.KWAI_GSON.fromJson(data.optString(getKey()), RewardInfoConfig.class);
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
            RewardInfoConfig value = KGson.KWAI_GSON.fromJson(sp.getString(getKey(), ""), RewardInfoConfig.class);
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
