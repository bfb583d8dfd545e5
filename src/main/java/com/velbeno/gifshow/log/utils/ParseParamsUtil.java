/*
 * Pulls selected parameter values out of a logged click, show or task event and adds them to a
 * shared map builder under mapped names. parsePackageParams takes the element, URL, area and
 * user-package params strings. For each string that has a non-empty rule list, it hands the string
 * to the JSON parser or the key-value parser, chosen by the matching type field. Both parsers
 * treat a rule as a comma-separated path, look the value up, cut it to at most 100 characters and
 * put it into the builder. Parse failures are logged through LoggingSdkLogUtils rather than
 * thrown, so one bad params string does not stop the others.
 */
package com.velbeno.gifshow.log.utils;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.log.LoggingSdkLogUtils;
import com.velbeno.gifshow.log.model.ElementInfo;
import com.velbeno.utility.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import od.Splitter;

public class ParseParamsUtil {
    private static final String TAG = "ParseParamsUtil";

    /**
     * Bounds on the number of comma-separated entries a JSON rule may have; rules with 1 or fewer,
     * or more than 4, are skipped.
     */
    public static final int USER_ROUTE_PARAMS_RULES_MIN_LENGTH = 1;
    public static final int USER_ROUTE_PARAMS_RULES_MAX_LENGTH = 4;
    /**
     * Values longer than this are truncated before they are stored.
     */
    public static final int USER_ROUTE_VALUE_MAX_LENGTH = 100;
    public static final String JSON_PARAMS_TYPE = "json";
    public static final String KV_PARAMS_TYPE = "kv";

    /**
     * Each of the four packages is handled on its own, so a missing package or an empty rule list
     * skips only that package. A type string that is neither "json" nor "kv" also skips it, and
     * adds nothing.
     */
    public static void parsePackageParams(String eventCategory, String eventAction, ElementInfo elementInfo, MessageNano messageNano, ImmutableMap.Builder<String, JsonElement> urtDataMapBuilder) {

        // When the patch proxy reports it handled the call, the method returns without running its
        // own body; the same pattern opens every method below.
        if (PatchProxy.isSupport(ParseParamsUtil.class) && PatchProxy.applyVoid(new Object[]{eventCategory, eventAction, elementInfo, messageNano, urtDataMapBuilder}, null, ParseParamsUtil.class, "1")) return;

        ClientEvent.ElementPackage elementPackage;
        ClientEvent.UrlPackage urlPackage;
        ClientEvent.AreaPackage areaPackage;
        ClientContent.ContentPackage contentPackage;

        // The three event types expose the same four package fields, so each branch only picks the
        // source. Any other message type returns at once, leaving the builder untouched.
        if (messageNano instanceof ClientEvent.ClickEvent) {
            elementPackage = ((ClientEvent.ClickEvent) messageNano).elementPackage;
            urlPackage = ((ClientEvent.ClickEvent) messageNano).urlPackage;
            areaPackage = ((ClientEvent.ClickEvent) messageNano).areaPackage;
            contentPackage = ((ClientEvent.ClickEvent) messageNano).contentPackage;

        } else if (messageNano instanceof ClientEvent.ShowEvent) {
            elementPackage = ((ClientEvent.ShowEvent) messageNano).elementPackage;
            urlPackage = ((ClientEvent.ShowEvent) messageNano).urlPackage;
            areaPackage = ((ClientEvent.ShowEvent) messageNano).areaPackage;
            contentPackage = ((ClientEvent.ShowEvent) messageNano).contentPackage;

        } else if (messageNano instanceof ClientEvent.TaskEvent) {
            elementPackage = ((ClientEvent.TaskEvent) messageNano).elementPackage;
            urlPackage = ((ClientEvent.TaskEvent) messageNano).urlPackage;
            areaPackage = ((ClientEvent.TaskEvent) messageNano).areaPackage;
            contentPackage = ((ClientEvent.TaskEvent) messageNano).contentPackage;

        } else {
            return;
        }
        // elementInfo must not be null here, because its fields are read directly.
        if (elementInfo.mElpParams != null && elementInfo.mElpParams.size() > 0) {
            if (elementPackage != null && !TextUtils.isEmpty(elementPackage.params)) {
                if (JSON_PARAMS_TYPE.equals(elementInfo.mElpParamsType)) {
                    parseJsonParams(eventCategory, eventAction, elementInfo.mElpParams, elementPackage.params, urtDataMapBuilder);
                } else if (KV_PARAMS_TYPE.equals(elementInfo.mElpParamsType)) {
                    parseKVParams(eventCategory, eventAction, elementInfo.mElpParams, elementPackage.params, urtDataMapBuilder);
                }
            }
        }
        if (elementInfo.mUlpParams != null && elementInfo.mUlpParams.size() > 0) {

            if (urlPackage != null && !TextUtils.isEmpty(urlPackage.params)) {
                if (JSON_PARAMS_TYPE.equals(elementInfo.mUlpParamsType)) {
                    parseJsonParams(eventCategory, eventAction, elementInfo.mUlpParams, urlPackage.params, urtDataMapBuilder);
                } else if (KV_PARAMS_TYPE.equals(elementInfo.mUlpParamsType)) {
                    parseKVParams(eventCategory, eventAction, elementInfo.mUlpParams, urlPackage.params, urtDataMapBuilder);
                }
            }
        }
        if (elementInfo.mApParams != null && elementInfo.mApParams.size() > 0) {
            if (areaPackage != null && !TextUtils.isEmpty(areaPackage.params)) {
                if (JSON_PARAMS_TYPE.equals(elementInfo.mApParamsType)) {
                    parseJsonParams(eventCategory, eventAction, elementInfo.mApParams, areaPackage.params, urtDataMapBuilder);
                } else if (KV_PARAMS_TYPE.equals(elementInfo.mApParamsType)) {
                    parseKVParams(eventCategory, eventAction, elementInfo.mApParams, areaPackage.params, urtDataMapBuilder);
                }
            }
        }
        if (elementInfo.mUserParams != null && elementInfo.mUserParams.size() > 0) {
            // The user params sit one level deeper, inside the content package, so both the
            // content package and its user package must be non-null.
            if (contentPackage != null && contentPackage.userPackage != null && !TextUtils.isEmpty(contentPackage.userPackage.params)) {
                if (JSON_PARAMS_TYPE.equals(elementInfo.mUserParamsType)) {
                    parseJsonParams(eventCategory, eventAction, elementInfo.mUserParams, contentPackage.userPackage.params, urtDataMapBuilder);
                } else if (KV_PARAMS_TYPE.equals(elementInfo.mUserParamsType)) {
                    parseKVParams(eventCategory, eventAction, elementInfo.mUserParams, contentPackage.userPackage.params, urtDataMapBuilder);
                }
            }
        }

    }

    /**
     * Unlike the JSON parser, this one puts no limit on the rule length and does no nesting. Only
     * the last one or two rule entries matter, and values are looked up in a flat map.
     */
    public static void parseKVParams(String eventCategory, String eventAction, List<String> rulesList, String params, ImmutableMap.Builder<String, JsonElement> urtDataMapBuilder) {

        if (PatchProxy.isSupport(ParseParamsUtil.class) && PatchProxy.applyVoid(new Object[]{eventCategory, eventAction, rulesList, params, urtDataMapBuilder}, null, ParseParamsUtil.class, "2")) return;

        Map<String, String> kvParamsMap = kvParamsToMap(eventCategory, eventAction, params);
        // A rule is either a single key, or "...,key,mappingKey" where only the last two entries are used
        for (String rules : rulesList) {
            // For example, "a,b,c" reads key "b" and stores its value under "c", while "x" reads
            // "x" and stores it under "x".
            String[] rulesArray = rules.split(",");
            if (rulesArray.length > 1) {
                String lastKey = rulesArray[rulesArray.length - 2];
                String lastKeyMappingKey = rulesArray[rulesArray.length - 1];
                String lastKeyValue = kvParamsMap.get(lastKey);
                // Missing keys and empty values add nothing.
                if (!TextUtils.isEmpty(lastKeyValue)) {
                    urtDataMapBuilder.put(lastKeyMappingKey, new JsonPrimitive(subUserRouteValue(lastKeyValue)));
                }
            } else {
                String lastKey = rules;
                String lastKeyValue = kvParamsMap.get(lastKey);
                if (!TextUtils.isEmpty(lastKeyValue)) {
                    urtDataMapBuilder.put(lastKey, new JsonPrimitive(subUserRouteValue(lastKeyValue)));
                }
            }
        }
    }

    /**
     * The params string is parsed once and shared by every rule. Each rule names zero to two
     * nested object keys, then the key to read, then the output name.
     */
    public static void parseJsonParams(String eventCategory, String eventAction, List<String> rulesList, String params, ImmutableMap.Builder<String, JsonElement> urtDataMapBuilder) {

        if (PatchProxy.isSupport(ParseParamsUtil.class) && PatchProxy.applyVoid(new Object[]{eventCategory, eventAction, rulesList, params, urtDataMapBuilder}, null, ParseParamsUtil.class, "3")) return;

        if (TextUtils.isEmpty(params)) {
            return;
        }

        JsonElement rootJsonElement = null;
        try {
            // A syntax error is logged and leaves rootJsonElement null, which ends the method
            // below.
            rootJsonElement = new JsonParser().parse(params);
        } catch (JsonSyntaxException e) {
            LoggingSdkLogUtils.logParseParamsFailedEvent("urt", eventCategory, eventAction, e.getMessage());
        }

        if (rootJsonElement == null) {
            return;
        }
        for (String rules : rulesList) {
            String[] rulesArray = rules.split(",");
            JsonObject jsonObject;
            try {
                // If the root is not a JSON object, every rule would fail the same way, so the
                // loop stops after logging once instead of continuing.
                jsonObject = rootJsonElement.getAsJsonObject();
            } catch (IllegalStateException e) {
                LoggingSdkLogUtils.logParseParamsFailedEvent("urt", eventCategory, eventAction, e.getMessage());
                break;
            }

            if (rulesArray.length > USER_ROUTE_PARAMS_RULES_MAX_LENGTH) {
                continue;
            }
            if (rulesArray.length <= USER_ROUTE_PARAMS_RULES_MIN_LENGTH) {
                continue;
            }
            // For example, "a,b,c,d" walks into object "a", then "b", reads "c" and stores the
            // value under "d". A two-entry rule like "c,d" reads "c" straight from the root.
            jsonObject = handleJsonParamsByRules(eventCategory, eventAction, rulesArray, jsonObject);

            String lastKey = rulesArray[rulesArray.length - 2];
            String lastKeyMappingKey = rulesArray[rulesArray.length - 1];

            // A null jsonObject, from a failed walk, makes this call a no-op.
            setUserRouteValueFromJson(eventCategory, eventAction, jsonObject, lastKey, lastKeyMappingKey, urtDataMapBuilder);
        }
    }

    /**
     * Reads one key from the given object, turns it into a string, truncates it and stores it
     * under the mapping key. A null object, an absent key or an empty string adds nothing.
     */
    public static void setUserRouteValueFromJson(String eventCategory, String eventAction, JsonObject jsonObject, String lastKey, String lastKeyMappingKey, ImmutableMap.Builder<String, JsonElement> urtDataMapBuilder) {

        if (PatchProxy.isSupport(ParseParamsUtil.class) && PatchProxy.applyVoid(new Object[]{eventCategory, eventAction, jsonObject, lastKey, lastKeyMappingKey, urtDataMapBuilder}, null, ParseParamsUtil.class, "5")) return;

        if (jsonObject != null) {
            JsonElement lastKeyElement = jsonObject.get(lastKey);
            if (lastKeyElement != null) {
                String lastKeyValue;
                try {
                    lastKeyValue = lastKeyElement.getAsString();
                } catch (UnsupportedOperationException e) {
                    // Elements without a string form fall back to their JSON text
                    lastKeyValue = lastKeyElement.toString();
                    LoggingSdkLogUtils.logParseParamsFailedEvent("urt", eventCategory, eventAction, e.getMessage());
                }
                if (!TextUtils.isEmpty(lastKeyValue)) {
                    urtDataMapBuilder.put(lastKeyMappingKey, new JsonPrimitive(subUserRouteValue(lastKeyValue)));
                }
            }
        }
    }

    /**
     * Returns the object reached after following every rule entry except the last two, or null if
     * any step is missing or is not an object. With exactly two entries the loop does not run, and
     * the input object is returned unchanged.
     */
    public static JsonObject handleJsonParamsByRules(String eventCategory, String eventAction, String[] rulesArray, JsonObject jsonObject) {

        // Unlike the void methods, the patch result is returned in place of the computed object
        // unless it is the PatchProxyResult.class sentinel.
        Object patchResult = PatchProxy.applyFourRefs(eventCategory, eventAction, rulesArray, jsonObject, null, ParseParamsUtil.class, "4");
        if (patchResult != PatchProxyResult.class) return (JsonObject) patchResult;

        // Walk down the nested objects named by all but the last two rule entries
        for (int i = 0; i < rulesArray.length - 2; i++) {
            String key = rulesArray[i];
            if (jsonObject.get(key) != null) {
                try {
                    jsonObject = jsonObject.get(key).getAsJsonObject();
                } catch (IllegalStateException e) {
                    jsonObject = null;
                    LoggingSdkLogUtils.logParseParamsFailedEvent("urt", eventCategory, eventAction, e.getMessage());
                    break;
                }
            } else {
                // A missing key ends the walk without logging, unlike a key that holds a
                // non-object.
                jsonObject = null;
                break;
            }
        }
        return jsonObject;
    }

    /**
     * Always returns a non-null map. A null or empty params string, or a failed split, gives an
     * empty map.
     */
    public static Map<String, String> kvParamsToMap(String eventCategory, String eventAction, String params) {

        Object patchResult = PatchProxy.applyThreeRefs(eventCategory, eventAction, params, null, ParseParamsUtil.class, "6");
        if (patchResult != PatchProxyResult.class) return (Map) patchResult;

        Map<String, String> kvParamsMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(params)) {
                // The result is built fully before putAll, so when an IllegalArgumentException is
                // thrown, no pairs are added and the map stays empty.
                kvParamsMap.putAll(Splitter.h("&").l().f().n("=").a(params));
            }
        } catch (IllegalArgumentException e) {
            LoggingSdkLogUtils.logParseParamsFailedEvent("urt", eventCategory, eventAction, e.getMessage());
        }
        return kvParamsMap;
    }

    /**
     * Caps a value at USER_ROUTE_VALUE_MAX_LENGTH characters and logs each truncation. A
     * 130-character value is logged with length 130 and 30 characters cut, and its first 100
     * characters are returned.
     */
    public static String subUserRouteValue(String lastKeyValue) {

        Object patchResult = PatchProxy.applyOneRefs(lastKeyValue, null, ParseParamsUtil.class, "7");
        if (patchResult != PatchProxyResult.class) return (String) patchResult;

        // Values of exactly 100 characters or fewer are returned as they are, without logging.
        if (lastKeyValue.length() > USER_ROUTE_VALUE_MAX_LENGTH) {
            LoggingSdkLogUtils.logUrtDataTruncationEvent(lastKeyValue, lastKeyValue.length(), lastKeyValue.length() - USER_ROUTE_VALUE_MAX_LENGTH);
        } else {
            return lastKeyValue;
        }

        return lastKeyValue.substring(0, USER_ROUTE_VALUE_MAX_LENGTH);
    }
}
