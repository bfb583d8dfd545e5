package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of JSON holders by model class, filled once by {@link #registerHolder()} (the
 * registrations of the modules' *JsonUtils classes), and the put helpers that the holders write
 * with: each leaves the key out when the value is null.
 */
public class JsonUtils {
    private static final Map<Class<?>, JsonHolder> sHolders = new ConcurrentHashMap<>();
    private static volatile boolean sRegistered;

    public static Map<Class<?>, JsonHolder> getMap() {
        return sHolders;
    }

    public static JsonHolder getHolder(Class<?> cls) {
        if (!sRegistered) {
            synchronized (JsonUtils.class) {
                if (!sRegistered) {
                    sRegistered = true;
                    registerHolder();
                }
            }
        }
        return cls == null ? null : sHolders.get(cls);
    }

    /**
     * The registrations marked {@code @InvokeBy(invokerClass = JsonUtils.class, methodId =
     * "registerHolder")} (the modules' *JsonUtils classes), called here as their models come into
     * the build; first the framework's own table, {@link JsonHolderRegistry}.
     */
    @ForInvoker(methodId = "registerHolder")
    public static void registerHolder() {
        sHolders.putAll(JsonHolderRegistry.getHolderMap());
        ComponentsComponentbaseJsonUtils.registerHolder();
        ComponentsFeaturehomeJsonUtils.registerHolder();
        ComponentsNovelhomeJsonUtils.registerHolder();
        ComponentsSearchJsonUtils.registerHolder();
        ComponentsLoginJsonUtils.registerHolder();
        ComponentsFeaturemineJsonUtils.registerHolder();
        ComponentsPushJsonUtils.registerHolder();
    }

    public static void putString(JSONObject json, String key, String value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putDouble(JSONObject json, String key, double value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putBoolean(JSONObject json, String key, boolean value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putObject(JSONObject json, String key, Object value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putJsonModel(JSONObject json, String key, IJsonParse value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putList(JSONObject json, String key, List<?> value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putJsonArray(JSONObject json, String key, JSONArray value) {
        JsonHelper.putValue(json, key, value);
    }
}
