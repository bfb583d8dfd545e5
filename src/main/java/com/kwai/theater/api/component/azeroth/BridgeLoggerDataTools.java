/*
 * Static builders that turn one bridge JSON payload into an Azeroth logger object, reading each
 * field through JsonUtils opt helpers with a fixed default. Each event builder reads its own
 * fields and then calls buildCommonParams on the same payload, so the shared fields (serviceName,
 * subBiz, needEncrypt, realtime, h5ExtraAttr, container, feedLogCtx) come from the same object as
 * the event fields. buildEntryTagHolder nests buildPageTag, which reads the urlPage sub-object
 * instead of the top level. The class keeps no state, and each method first lets PatchProxy answer
 * in its place.
 */
package com.kwai.theater.api.component.azeroth;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.logger.CommonParams;
import com.kwai.middleware.azeroth.logger.CustomEvent;
import com.kwai.middleware.azeroth.logger.CustomProtoEvent;
import com.kwai.middleware.azeroth.logger.CustomStatEvent;
import com.kwai.middleware.azeroth.logger.EntryTagHolder;
import com.kwai.middleware.azeroth.logger.ExceptionEvent;
import com.kwai.middleware.azeroth.logger.Page;
import com.kwai.middleware.azeroth.logger.PageTag;
import com.kwai.middleware.azeroth.logger.TaskEvent;
import com.kwai.middleware.azeroth.utils.CommonUtils;
import com.kwai.middleware.azeroth.utils.JsonUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Maps bridge logging JSON onto Azeroth logger builders. A missing key takes the default given for
 * that field, and containerName is the caller's container name passed through to CommonParams.
 */
public class BridgeLoggerDataTools {
    /**
     * Fills the builder step by step, then attaches the feedLogCtx object. Example:
     * {"serviceName":"s","container":"c"} with containerName "web" gives sdkName "s", subBiz "",
     * needEncrypt false, realtime false, h5ExtraAttr "" and container "c".
     */
    public static CommonParams buildCommonParams(JsonObject jsonObject, String containerName) {
        Object result = PatchProxy.applyTwoRefs(jsonObject, containerName, null, BridgeLoggerDataTools.class, "9");
        if (result != PatchProxyResult.class) {
            return (CommonParams) result;
        }
        // The container is set first, so a null payload still yields params carrying containerName.
        CommonParams.Builder container = CommonParams.builder().container(containerName);
        if (jsonObject == null) {
            return container.build();
        }
        // The payload's serviceName key fills the sdkName field.
        CommonParams.Builder sdkName = container.sdkName(JsonUtils.optString(jsonObject, "serviceName", ""));
        CommonParams.Builder subBiz = sdkName.subBiz(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.SUB_BIZ, ""));
        CommonParams.Builder realtime = subBiz.needEncrypt(JsonUtils.optBoolean(jsonObject, BridgeLoggerJsonKey.NEED_ENCRYPT, false)).realtime(JsonUtils.optBoolean(jsonObject, BridgeLoggerJsonKey.REALTIME, false));
        CommonParams.Builder h5ExtraAttr = realtime.h5ExtraAttr(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.H5_EXTRA_ATTR, ""));
        // A "container" key in the JSON overrides containerName. Without it, containerName stays.
        CommonParams.Builder container2 = h5ExtraAttr.container(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.CONTAINER, containerName));
        // feedLogCtx is null unless the payload holds a JSON object under that key.
        return container2.feedLogCtx(parseFeedLogCtx(jsonObject)).build();
    }

    public static CustomEvent buildCustomEvent(JsonObject jsonObject, String containerName) {
        Object result = PatchProxy.applyTwoRefs(jsonObject, containerName, null, BridgeLoggerDataTools.class, "4");
        if (result != PatchProxyResult.class) {
            return (CustomEvent) result;
        }
        // key and biz default to an empty string. value is read with optStringEvenIfNotPrimitive
        // instead of optString, and the common params come from the same payload.
        return CustomEvent.builder().key(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.KEY, "")).value(JsonUtils.optStringEvenIfNotPrimitive(jsonObject, BridgeLoggerJsonKey.VALUE, "")).biz(JsonUtils.optString(jsonObject, "biz", "")).commonParams(buildCommonParams(jsonObject, containerName)).build();
    }

    public static CustomProtoEvent buildCustomProtoEvent(JsonObject jsonObject, String containerName) {
        Object result = PatchProxy.applyTwoRefs(jsonObject, containerName, null, BridgeLoggerDataTools.class, "2");
        if (result != PatchProxyResult.class) {
            return (CustomProtoEvent) result;
        }
        return CustomProtoEvent.builder().eventId(JsonUtils.optString(jsonObject, "eventId", "")).type(JsonUtils.optString(jsonObject, "type", "")).payload(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.PAYLOAD, "")).commonParams(buildCommonParams(jsonObject, containerName)).build();
    }

    public static CustomStatEvent buildCustomStatEvent(JsonObject jsonObject, String containerName) {
        Object result = PatchProxy.applyTwoRefs(jsonObject, containerName, null, BridgeLoggerDataTools.class, "7");
        if (result != PatchProxyResult.class) {
            return (CustomStatEvent) result;
        }
        // Here a missing key becomes "empty_key" and a missing value "empty_value", unlike
        // buildCustomEvent, where both default to an empty string.
        return CustomStatEvent.builder().eventId(JsonUtils.optString(jsonObject, "eventId", "")).key(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.KEY, "empty_key")).value(JsonUtils.optStringEvenIfNotPrimitive(jsonObject, BridgeLoggerJsonKey.VALUE, "empty_value")).commonParams(buildCommonParams(jsonObject, containerName)).biz(JsonUtils.optString(jsonObject, "biz", "")).build();
    }

    public static EntryTagHolder buildEntryTagHolder(Activity activity, JsonObject jsonObject, String containerName) {
        Object result = PatchProxy.applyThreeRefs(activity, jsonObject, containerName, null, BridgeLoggerDataTools.class, "3");
        if (result != PatchProxyResult.class) {
            return (EntryTagHolder) result;
        }
        // The entryTag element is parsed with Gson into a list of string-to-element maps. If
        // optElement yields null, Gson returns null and tagMapList is null.
        List tagMapList = (List) CommonUtils.GSON.fromJson(JsonUtils.optElement(jsonObject, BridgeLoggerJsonKey.ENTRY_TAG), new TypeToken<List<Map<String, JsonElement>>>() {
        }.getType());
        // pageTag is null when the payload has no urlPage object, and the holder is built with it
        // anyway.
        return EntryTagHolder.builder().pageTag(buildPageTag(activity, jsonObject, containerName)).tagMapList(tagMapList).build();
    }

    public static ExceptionEvent buildExceptionEvent(JsonObject jsonObject, String containerName) {
        Object result = PatchProxy.applyTwoRefs(jsonObject, containerName, null, BridgeLoggerDataTools.class, "8");
        if (result != PatchProxyResult.class) {
            return (ExceptionEvent) result;
        }
        // eventId, message and type each default to an empty string.
        return ExceptionEvent.builder().eventId(JsonUtils.optString(jsonObject, "eventId", "")).message(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.MESSAGE, "")).type(JsonUtils.optString(jsonObject, "type", "")).commonParams(buildCommonParams(jsonObject, containerName)).build();
    }

    public static Page buildPage(JsonObject jsonObject, String containerName) {
        Object result = PatchProxy.applyTwoRefs(jsonObject, containerName, null, BridgeLoggerDataTools.class, "1");
        if (result != PatchProxyResult.class) {
            return (Page) result;
        }
        // Key names differ from builder fields: page fills name, timeCost fills createDuration
        // (default 0), and contentPackage fills details. category defaults to "APP" and coPage to
        // false.
        return Page.builder().eventId(JsonUtils.optString(jsonObject, "eventId", "")).name(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.PAGE, "")).identity(JsonUtils.optString(jsonObject, "identity", "")).actionType(JsonUtils.optString(jsonObject, "actionType", "")).status(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.STATUS, "")).pageType(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.PAGE_TYPE, "")).createDuration(JsonUtils.optLong(jsonObject, BridgeLoggerJsonKey.TIME_COST, 0L)).params(JsonUtils.optStringEvenIfNotPrimitive(jsonObject, BridgeLoggerJsonKey.PARAMS, "")).details(JsonUtils.optStringEvenIfNotPrimitive(jsonObject, BridgeLoggerJsonKey.CONTENT_PACKAGE, "")).coPage(JsonUtils.optBoolean(jsonObject, BridgeLoggerJsonKey.CO_PAGE, false)).category(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.CATEGORY, "APP")).commonParams(buildCommonParams(jsonObject, containerName)).build();
    }

    public static PageTag buildPageTag(Activity activity, JsonObject jsonObject, String containerName) {
        Object result = PatchProxy.applyThreeRefs(activity, jsonObject, containerName, null, BridgeLoggerDataTools.class, "6");
        if (result != PatchProxyResult.class) {
            return (PageTag) result;
        }
        // Returns null unless the payload has urlPage. urlPage must be a JSON object; any other
        // value also gives null.
        if (jsonObject != null && jsonObject.has(BridgeLoggerJsonKey.URL_PAGE)) {
            JsonElement urlPage = jsonObject.get(BridgeLoggerJsonKey.URL_PAGE);
            JsonObject urlPageObject = urlPage instanceof JsonObject ? (JsonObject) urlPage : null;
            if (urlPageObject == null) {
                return null;
            }
            // page2 takes precedence when it is non-empty. Example: {"page":"A","page2":"B"} gives
            // "B", and {"page":"A","page2":""} gives "A".
            String page2 = JsonUtils.optString(urlPageObject, "page2", "");
            String page = JsonUtils.optString(urlPageObject, "page", "");
            if (!TextUtils.isEmpty(page2)) {
                page = page2;
            }
            // pageContainer is always containerName here, not the "container" override that
            // buildCommonParams honours.
            return PageTag.builder().pageName(page).pageIdentity(JsonUtils.optString(urlPageObject, "identity", "")).coPage(JsonUtils.optBoolean(urlPageObject, BridgeLoggerJsonKey.CO_PAGE, false)).category(JsonUtils.optString(urlPageObject, BridgeLoggerJsonKey.CATEGORY, "APP")).pageType(JsonUtils.optString(urlPageObject, BridgeLoggerJsonKey.PAGE_TYPE, "")).pageParams(JsonUtils.optStringEvenIfNotPrimitive(urlPageObject, BridgeLoggerJsonKey.PARAMS, "")).pageContainer(containerName).build(activity);
        }
        return null;
    }

    public static TaskEvent buildTaskEvent(Activity activity, JsonObject jsonObject, String containerName) {
        Object result = PatchProxy.applyThreeRefs(activity, jsonObject, containerName, null, BridgeLoggerDataTools.class, "5");
        if (result != PatchProxyResult.class) {
            return (TaskEvent) result;
        }
        // ratio defaults to 1.0 and is read as a double, then narrowed to float. contentPackage
        // fills details, and common params come from the same payload.
        return TaskEvent.builder().extraMessage(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.EXTRA_MESSAGE, "")).ratio((float) JsonUtils.optDouble(jsonObject, "ratio", 1.0d)).eventId(JsonUtils.optString(jsonObject, "eventId", "")).action(JsonUtils.optString(jsonObject, "action", "")).type(JsonUtils.optString(jsonObject, "type", "")).status(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.STATUS, "")).operationType(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.OPERATION_TYPE, "")).operationDirection(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.OPERATION_DIRECTION, "")).sessionId(JsonUtils.optString(jsonObject, BridgeLoggerJsonKey.SESSION_ID, "")).params(JsonUtils.optStringEvenIfNotPrimitive(jsonObject, BridgeLoggerJsonKey.PARAMS, "")).details(JsonUtils.optStringEvenIfNotPrimitive(jsonObject, BridgeLoggerJsonKey.CONTENT_PACKAGE, "")).commonParams(buildCommonParams(jsonObject, containerName)).build();
    }

    /**
     * Returns the feedLogCtx value only when it is a JSON object. A null payload, a missing key, a
     * non-object value or an exception while reading all give null, and the exception's stack
     * trace is printed.
     */
    public static JsonObject parseFeedLogCtx(JsonObject jsonObject) {
        Object result = PatchProxy.applyOneRefs(jsonObject, null, BridgeLoggerDataTools.class, "10");
        if (result != PatchProxyResult.class) {
            return (JsonObject) result;
        }
        if (jsonObject == null) {
            return null;
        }
        try {
            JsonElement optElement = JsonUtils.optElement(jsonObject, BridgeLoggerJsonKey.FEED_LOG_CTX);
            if (optElement != null && optElement.isJsonObject()) {
                return optElement.getAsJsonObject();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
