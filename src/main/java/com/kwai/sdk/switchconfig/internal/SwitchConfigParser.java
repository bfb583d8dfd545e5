/*
 * Turns switch settings delivered as JSON into maps from switch key to SwitchConfig, using one
 * shared Gson with a custom SwitchConfig adapter. parseData reads a JSON object whose members are
 * the switches. parsePbData reads a protobuf group that holds one JSON string per policy:
 * getPolicySwitches picks each requested policy's string, and parsePolicySwitchConfigs parses it
 * and tags every config with that policy type. Each config keeps its raw JsonElement and its key.
 * A member that fails to parse is dropped, and logged only in debug, rather than aborting the
 * whole map.
 */
package com.kwai.sdk.switchconfig.internal;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.sdk.switchconfig.SwitchConfig;
import com.kwai.sdk.switchconfig.SwitchConfigConstant;
import com.kwai.sdk.switchconfig.proto.KswitchGroupProtos;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SwitchConfigParser {

    /**
     * SwitchConfigStorage also uses this Gson to read stored configs back.
     * serializeSpecialFloatingPointValues lets NaN and infinite doubles be written instead of
     * throwing.
     */
    public static final Gson GSON = new GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .registerTypeAdapter(SwitchConfig.class, new SwitchConfigJsonTypeAdapter())
        .create();

    /**
     * 解析json中的配置
     */
    @NonNull
    @WorkerThread
    public static Map<String, SwitchConfig> parseData(JsonObject json) {
        // Every method here opens with this guard: if PatchProxy returns anything other than the
        // PatchProxyResult.class sentinel, that value becomes the result and the body is skipped.
        Object proxyResult = PatchProxy.applyOneRefs(json, null, SwitchConfigParser.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (Map<String, SwitchConfig>) proxyResult;
        }
        Map<String, SwitchConfig> switchConfigMap = new HashMap<>();
        // key and value are declared outside the loop so the catch blocks can log the entry that
        // failed.
        String key = null;
        JsonElement value = null;
        try {
            Set<String> parseJsonKey = json.keySet();
            for (String eachKey : parseJsonKey) {
                key = eachKey;
                final JsonElement element = json.get(key);
                // The inner try isolates each member, so a bad value is skipped and the loop goes
                // on to the next key.
                try {
                    value = element;
                    final SwitchConfig switchConfig = GSON.fromJson(value, SwitchConfig.class);
                    // Gson returns null for a JSON null value, so such members are left out of the
                    // map.
                    if (switchConfig != null) {
                        // The raw element is kept so that storage can later write it back exactly
                        // as received.
                        switchConfig.setSwitchConfigJson(value);
                        switchConfig.setKey(key);
                        switchConfigMap.put(key, switchConfig);
                    }
                } catch (Throwable e) {
                    if (SwitchConfigConstant.isDebug()) {
                        String valueStr = (value == null ? "" : value.toString());
                        Log.e("ISwitchStreamLog",
                            "SwitchConfigParser:" + e.getMessage() + ",key=" + key + ",value=" + valueStr);
                    }
                }
            }
        } catch (Throwable e) {
            if (SwitchConfigConstant.isDebug()) {
                Log.e("ISwitchStreamLog", "SwitchConfigParser:" + e.getMessage());
            }
        }

        return switchConfigMap;
    }


    /**
     * 解析pb中的配置，主要是pb模式
     */
    @NonNull
    @WorkerThread
    public static Map<String, SwitchConfig> parsePbData(KswitchGroupProtos.KswitchGroup group,
                                                        List<Integer> policyList) {
        Object proxyResult = PatchProxy.applyTwoRefs(group, policyList, null, SwitchConfigParser.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (Map<String, SwitchConfig>) proxyResult;
        }

        Map<String, SwitchConfig> switchConfigMap = new HashMap<>();
        // Policies are merged in list order with putAll, so a key found under two policies keeps
        // the later one. For example, with policyList [0, 3] and key "a" in both, "a" ends up with
        // policy type 3.
        for (int policyType : policyList) {
            switchConfigMap.putAll(parsePolicySwitchConfigs(getPolicySwitches(group, policyType), policyType));
        }
        return switchConfigMap;
    }

    /**
     * 从proto中拿到各个策略的值，比如启动、登录切换、立即、延迟加载
     */
    private static String getPolicySwitches(KswitchGroupProtos.KswitchGroup group, int policyType) {
        Object proxyResult = PatchProxy.applyObjectInt(SwitchConfigParser.class, "3", null, group, policyType);
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }

        // Policy numbers 0 to 3 select the appStart, loginChange, immediately and lazyLoad
        // strings. Any other number returns "", which cannot be read as a JSON object in
        // parsePolicySwitchConfigs, so that policy adds nothing.
        switch (policyType) {
            case 0: {
                return group.getAppStart();
            }
            case 1: {
                return group.getLoginChange();
            }
            case 2: {
                return group.getImmediately();
            }
            case 3: {
                return group.getLazyLoad();
            }
            default: {
                return "";
            }
        }
    }

    /**
     * pb里放着json字符串，把json对应的信息都取出来
     */
    @NonNull
    private static Map<String, SwitchConfig> parsePolicySwitchConfigs(String policySwitches, int policyType) {
        Object proxyResult = PatchProxy.applyObjectInt(SwitchConfigParser.class, "4", null, policySwitches, policyType);
        if (proxyResult != PatchProxyResult.class) {
            return (Map<String, SwitchConfig>) proxyResult;
        }

        Map<String, SwitchConfig> resultMap = new HashMap<>();
        String key = null;
        JsonElement value = null;
        try {
            // The policy string must be a JSON object. An empty string, an array or malformed text
            // throws here, and the method returns an empty map.
            JsonObject json = new JsonParser().parse(policySwitches).getAsJsonObject();
            Set<String> parseJsonKey = json.keySet();
            for (String eachKey : parseJsonKey) {
                key = eachKey;
                JsonElement element = json.get(key);
                try {
                    value = element;
                    SwitchConfig switchConfig = GSON.fromJson(value, SwitchConfig.class);
                    if (switchConfig != null) {
                        // Records which policy delivered this switch, in addition to the key and
                        // raw JSON that parseData also sets.
                        switchConfig.setPolicyType(policyType);
                        switchConfig.setSwitchConfigJson(value);
                        switchConfig.setKey(key);
                        resultMap.put(key, switchConfig);
                    }
                } catch (Throwable e) {
                    if (SwitchConfigConstant.isDebug()) {
                        String valueStr = (value == null ? "" : value.toString());
                        Log.e("ISwitchStreamLog", "SwitchConfigParser:" + e.getMessage() + "," + valueStr);
                    }
                }
            }
        } catch (Throwable e) {
            if (SwitchConfigConstant.isDebug()) {
                Log.e("ISwitchStreamLog", "SwitchConfigParser:" + e.getMessage());
            }
        }
        return resultMap;
    }

}
