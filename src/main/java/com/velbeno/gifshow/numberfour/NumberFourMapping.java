/*
 * Turns a message object plus a list of parse rules into a map from target field names to Gson
 * JSON values. buildEntryMap walks the rules in order and, for each rule, picks one of three
 * sources: a fixed init value, a field reached by the rule's proto path, or that field's value
 * parsed as parameters by each nested params rule. Field lookups go through getProtoFieldValue and
 * NumberFourParseUtil, and the shared Gson instance is only handed out by getGson.
 */
package com.velbeno.gifshow.numberfour;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.velbeno.gifshow.numberfour.model.NumberFourEntry;
import com.velbeno.gifshow.numberfour.utils.NumberFourParseUtil;
import com.velbeno.utility.KLogger;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberFourMapping {
    private static String TAG = NumberFourMapping.class.getSimpleName();

    /**
     * Built once and shared; HTML escaping is off so characters such as < > & are written as-is
     * rather than as unicode escapes.
     */
    private static Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * 构建Entry Map
     *
     * @param message
     * @param parseRuleList
     * @return
     */
    public static Map<String, JsonElement> buildEntryMap(Object message,
                                                         List<NumberFourParseRule> parseRuleList) {
        // A HashMap, so when two rules yield the same target field the later rule's value replaces
        // the earlier one.
        Map<String, JsonElement> entryMap = new HashMap<>();
        for (NumberFourParseRule parseRule : parseRuleList) {
            try {
                // A non-empty init value wins over both path sources: the constant is stored and
                // the rule's proto and params rules are never read, even when its target field is
                // empty.
                if (!TextUtils.isEmpty(parseRule.mInitValue)) {
                    if (!TextUtils.isEmpty(parseRule.mTargetField)) {
                        entryMap.put(parseRule.mTargetField, new JsonPrimitive(parseRule.mInitValue));
                    }
                    continue;
                }
                List<NumberFourParamsParseRule> paramsParseRuleList = parseRule.mParamsRules;

                // Params rules take precedence over a plain proto rule; the proto path then only
                // locates the raw value that the params rules parse.
                if (paramsParseRuleList != null && !paramsParseRuleList.isEmpty()) {
                    List<NumberFourEntry> entryList = buildParamsEntryList(message, parseRule);
                    // Null means the proto path found nothing, so this rule adds no entries.
                    if (entryList != null) {
                        for (NumberFourEntry entry : entryList) {
                            entryMap.put(entry.key, entry.value);
                        }
                    }
                } else {
                    NumberFourEntry entry = buildProtoEntry(message, parseRule);
                    if (entry != null && !TextUtils.isEmpty(parseRule.mTargetField)) {
                        entryMap.put(entry.key, entry.value);
                    }
                }
            } catch (Exception e) {
                // Errors are caught per rule, so a failing rule is skipped and later rules still
                // run.
                KLogger.e(TAG, "mapping exception: " + e.getMessage());
            }
        }
        return entryMap;
    }

    /**
     * 入参解析
     *
     * @param object
     * @param rule
     * @return
     */
    private static NumberFourEntry buildParamsEntry(Object object, NumberFourParamsParseRule rule) {
        List<String> paramsRule = rule.mParamsRule;
        if (paramsRule == null || paramsRule.isEmpty()) {
            return null;
        }
        // object is non-null here because buildParamsEntryList checks it first, so this is its
        // string form.
        String params = String.valueOf(object);

        if (TextUtils.isEmpty(params)) {
            return null;
        }

        Map<String, String> pairMap = NumberFourParseUtil.kvParamsToMap(params);
        if (pairMap != null && pairMap.size() > 0) {
            // Only the last path element is used as the lookup key in the key/value form, e.g.
            // rule ["a","b"] reads key "b".
            String lastKey = rule.mParamsRule.get(rule.mParamsRule.size() - 1);
            if (pairMap.containsKey(lastKey)) {
                return new NumberFourEntry(rule.mTargetField, new JsonPrimitive(pairMap.get(lastKey)));
            }
        }

        // If the key/value form is empty or lacks that key, the whole path is handed to
        // parseJsonParams instead, and an empty result drops the entry.
        String[] rules = new String[rule.mParamsRule.size()];
        String value = NumberFourParseUtil.parseJsonParams(rule.mParamsRule.toArray(rules), params);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return new NumberFourEntry(rule.mTargetField, new JsonPrimitive(value));
    }

    /**
     * 入参列表解析
     *
     * @param message
     * @param parseRule
     * @return
     */
    public static List<NumberFourEntry> buildParamsEntryList(Object message, NumberFourParseRule parseRule) {
        // All params rules parse this same value, read once from the parent rule's proto path.
        Object params = getProtoFieldValue(message, parseRule);
        if (params != null) {
            List<NumberFourEntry> entryList = new ArrayList<>();
            // Rules yielding null are skipped, so the returned list may be empty but is never null
            // on this branch.
            for (NumberFourParamsParseRule paramsRule : parseRule.mParamsRules) {
                NumberFourEntry entry = buildParamsEntry(params, paramsRule);
                if (entry != null) {
                    entryList.add(entry);
                }
            }
            return entryList;
        }
        return null;
    }

    /**
     * 根据pb字段构建Entry
     *
     * @param object
     * @param rule
     * @return
     */
    public static NumberFourEntry buildProtoEntry(Object object, NumberFourParseRule rule) {
        if (TextUtils.isEmpty(rule.mTargetField)) {
            return null;
        }
        Object fieldValue = getProtoFieldValue(object, rule);
        if (fieldValue != null) {
            // Any field value is stored as its String.valueOf text, so numbers and booleans become
            // JSON strings.
            String fieldStr = String.valueOf(fieldValue);
            if (TextUtils.isEmpty(fieldStr)) {
                return null;
            }
            return new NumberFourEntry(rule.mTargetField, new JsonPrimitive(fieldStr));
        }
        return null;
    }

    private static Object getProtoFieldValue(Object message, NumberFourParseRule parseRule) {
        // A missing or empty path yields null, which callers treat as nothing found.
        if (parseRule == null || parseRule.mProtoRule == null || parseRule.mProtoRule.isEmpty()) {
            return null;
        }
        return NumberFourParseUtil.parseByFieldPath(message, parseRule.mProtoRule);
    }

    public static Gson getGson() {
        return mGson;
    }
}
