package com.kwai.video.wayne.extend.config;

import android.text.TextUtils;

import com.kwai.video.wayne.extend.WayneExtendInitHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's adaptive settings, read from the SDK's config (KSConfig): the quality choice
 * rules for HLS and for short videos, and whether this is a low-end device.
 */
public final class PlayerConfigManager {
    private static final PlayerConfigManager sInstance = new PlayerConfigManager();

    private PlayerConfigManager() {
    }

    public static PlayerConfigManager getInstance() {
        return sInstance;
    }

    private JSONObject sdkConfig() {
        String config = KSConfig.get().getSdkConfig(WayneExtendInitHelper.KSVODPLAYER_KIT);
        if (TextUtils.isEmpty(config)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(config);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public String getHlsRateConfig() {
        return sdkConfig().optString("hlsRateConfig", "");
    }

    public String getVodRateConfig() {
        return sdkConfig().optString("vodRateConfig", "");
    }

    public boolean getLowDevice() {
        return sdkConfig().optBoolean("lowDevice", false);
    }
}
