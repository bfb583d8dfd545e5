/*
 * Binds a SplashAdStrategyConfig to the config key "splashRequestStrategy" and moves it between a
 * JSON response, SharedPreferences and the value held by AbsConfigItem. Incoming JSON carries the
 * config as a nested JSON string, which KGson.KWAI_GSON parses. loadFromSp reads back the string
 * that saveValueToSp wrote. Each method first offers the call to PatchProxy and returns at once if
 * PatchProxy handles it.
 */
package com.kwai.theater.framework.config.config.item.model.splash;

import android.content.SharedPreferences;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.AbsConfigItem;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import org.json.JSONObject;

public class SplashAdStrategyConfigItem extends AbsConfigItem<SplashAdStrategyConfig> {
    public static final String KEY = "splashRequestStrategy";

    public SplashAdStrategyConfigItem() {
        super(getCommercialKey(), new SplashAdStrategyConfig());
    }

    private static String getCommercialKey() {
        return KEY;
    }

    @Override
    public void optValueFormJson(JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, SplashAdStrategyConfigItem.class, "1")) {
            return;
        }
        // Any throw from parsing or setValue is logged and swallowed. The stored value then stays
        // as it was instead of being reset to the default.
        try {
            if (json != null) {
                SplashAdStrategyConfig splashAdStrategyConfig = KGson.KWAI_GSON.fromJson(json.optString(getKey()), SplashAdStrategyConfig.class);
                if (splashAdStrategyConfig != null) {
                    setValue(splashAdStrategyConfig);
                    return;
                }
            }
            // A null json or a null parse result resets the value to a fresh default, replacing
            // whatever was stored before.
            setValue(getDefault());
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        if (PatchProxy.applyVoidOneRefs(sp, this, SplashAdStrategyConfigItem.class, "4")) {
            return;
        }
        // Keeps the current value, or a fresh default when there is none, unless the stored string
        // parses to an object. Parse errors are ignored.
        SplashAdStrategyConfig value = getValue();
        if (value == null) {
            value = new SplashAdStrategyConfig();
        }
        SplashAdStrategyConfig splashAdStrategyConfig = null;
        try {
            splashAdStrategyConfig = KGson.KWAI_GSON.fromJson(sp.getString(getKey(), ""), SplashAdStrategyConfig.class);
        } catch (Throwable ignored) {
        }
        if (splashAdStrategyConfig != null) {
            value = splashAdStrategyConfig;
        }
        setValue(value);
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor edit) {
        if (PatchProxy.applyVoidOneRefs(edit, this, SplashAdStrategyConfigItem.class, "3")) {
            return;
        }
        if (getValue() != null) {
            edit.putString(getKey(), KGson.KWAI_GSON.toJson(getValue()));
        } else {
            // A null value is written as an empty string, which keeps the key present.
            edit.putString(getKey(), "");
        }
    }

    @Override
    public SplashAdStrategyConfig getDefault() {
        Object result = PatchProxy.apply(this, SplashAdStrategyConfigItem.class, "2");
        if (result != PatchProxyResult.class) {
            return (SplashAdStrategyConfig) result;
        }
        // Creates a new instance on each call, so no default object is shared between callers.
        return new SplashAdStrategyConfig();
    }
}
