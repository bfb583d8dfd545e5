package com.kwai.theater.framework.config.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.theater.framework.config.config.item.AbsConfigItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Every config item made so far (each AbsConfigItem registers itself), read from the config
 * answer's sections (parseJson) and kept in SharedPreferences between starts (saveToSp,
 * loadFromSp).
 */
public final class ConfigItemCache {
    static final String SP_NAME = "ksadsdk_config_items";
    private static final List<AbsConfigItem<?>> ITEMS = new CopyOnWriteArrayList<>();

    private ConfigItemCache() {
    }

    public static void register(AbsConfigItem<?> item) {
        ITEMS.add(item);
    }

    /** Reads every registered item from its stored value. */
    public static void loadFromSp(Context context) {
        SharedPreferences sp = sp(context);
        if (sp == null) {
            return;
        }
        for (AbsConfigItem<?> item : ITEMS) {
            item.loadFromSp(sp);
        }
    }

    /** Reads one item from its stored value. */
    public static void loadFromSp(Context context, AbsConfigItem<?> item) {
        SharedPreferences sp = sp(context);
        if (sp != null) {
            item.loadFromSp(sp);
        }
    }

    /** Gives every registered item its value from the config (an item whose key is absent takes its default). */
    public static void parseJson(JSONObject config) {
        for (AbsConfigItem<?> item : ITEMS) {
            item.optValueFormJson(config);
        }
    }

    /** Stores every registered item's value for the next start. */
    public static void saveToSp(Context context) {
        SharedPreferences sp = sp(context);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (AbsConfigItem<?> item : ITEMS) {
            item.saveValueToSp(editor);
        }
        editor.apply();
    }

    private static SharedPreferences sp(Context context) {
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
