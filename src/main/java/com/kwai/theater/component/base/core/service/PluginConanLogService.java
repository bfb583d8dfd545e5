/*
 * Turns logging requests from plugins and web pages into client log protobufs and hands them to
 * ConanLogReporter or to LoggerSingleton's page stack. Requests arrive either as prebuilt Auto_*
 * models or as raw JSON strings; the JSON is parsed with Gson into area, feed, stat, task-detail
 * and result packages. Page, click, show and task events resolve their page context through
 * getPageRecord. The record's URL package is patched with the caller's page tag; when no record
 * exists, a package is built from the tag alone. Most event methods convert cheap fields first and
 * then do the page lookup, sampling and reporting inside a runnable handed to Utils.runOnUiThread.
 * CDN load statistics are filled from a callback object and then filtered by a config flag and
 * their resource type before a stat event is sent.
 */
package com.kwai.theater.component.base.core.service;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kuaishou.client.log.BridgeLoggerJsonToPbAdapter;
import com.kuaishou.client.log.BridgeLoggerJsonUtils;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;
import com.kuaishou.log.realshow.nano.ClickLogs;
import com.kuaishou.log.realshow.nano.RealShowLogs;
import com.kwai.theater.api.host.azeroth.model.Auto_CommonParams;
import com.kwai.theater.api.host.azeroth.model.Auto_CustomEvent;
import com.kwai.theater.api.host.azeroth.model.Auto_CustomProtoEvent;
import com.kwai.theater.api.host.azeroth.model.Auto_CustomStatEvent;
import com.kwai.theater.api.host.azeroth.model.Auto_ElementPackage;
import com.kwai.theater.api.host.azeroth.model.Auto_ElementShowEvent;
import com.kwai.theater.api.host.azeroth.model.Auto_EntryTagHolder;
import com.kwai.theater.api.host.azeroth.model.Auto_ExceptionEvent;
import com.kwai.theater.api.host.azeroth.model.Auto_Page;
import com.kwai.theater.api.host.azeroth.model.Auto_PageTag;
import com.kwai.theater.api.host.azeroth.model.Auto_TaskEvent;
import com.kwai.theater.api.host.azeroth.model.Auto_UrlPackage;
import com.kwai.theater.api.host.cdn.model.CdnAcCallBackInfo;
import com.kwai.theater.api.plugin.common.IPluginConanLogService;
import com.kwai.theater.component.base.conan.AzerothLogAdapter;
import com.kwai.theater.component.base.conan.SampleUtils;
import com.kwai.theater.component.base.utils.JsonUtils;
import com.kwai.theater.component.base.widget.OrderInfoParser;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.StatMetaData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.component.network.gson.Gsons;
import com.kwai.theater.framework.core.logging.LoggerSingleton;
import com.kwai.theater.framework.core.logging.NumberUtils;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.velbeno.gifshow.log.ActivityStack;
import com.velbeno.gifshow.log.ILogPage;
import com.velbeno.gifshow.log.PageRecord;
import com.velbeno.gifshow.log.model.CommonParams;
import com.velbeno.gifshow.log.model.FeedLogCtx;
import com.velbeno.gifshow.log.model.LogEventBuilder;
import com.velbeno.gifshow.log.model.LogPage;
import com.velbeno.gifshow.log.utils.ProtoStringUtil;
import com.velbeno.gifshow.log.utils.StidContainerUtils;
import com.velbeno.gifshow.numberfour.NumberFour;
import com.velbeno.utility.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import logpage.PageAttributeResolver;

public class PluginConanLogService implements IPluginConanLogService {
    /**
     * Log tag passed to every Logger call in this class, so filter device logs by this string
     * rather than by the class name.
     */
    public static final String TAG = "PluginDataService";
    /**
     * Heartbeat type names compared in reportHeartBeat; a matching name selects the numeric
     * heartbeat type sent to LoggerSingleton.
     */
    private static String HEART_BEAT_TYPE_LONGINUS = "LONGINUS";
    private static String HEART_BEAT_TYPE_MATRIX = "MATRIX";
    /**
     * Shared Gson parser used by addClick2, addRealShow, addStatEventFromTransJsonData and
     * addTaskEventFromTransJsonData. Each of them calls getAsJsonObject on the result, so a
     * payload that is not a JSON object throws out of the calling method.
     */
    private JsonParser mJsonParser = new JsonParser();

    /**
     * Reads the optional "areaPackage" object from bridge JSON. "name" is copied as text, and
     * "params" is stored as the serialized JSON of whatever element it holds. For example,
     * {"areaPackage":{"name":"top","params":{"a":1}}} gives name "top" and params "{\"a\":1}". A
     * missing key or a non-object value returns null.
     */
    public static ClientEvent.AreaPackage buildAreaPackage(JsonObject jsonObjectData) {
        ClientEvent.AreaPackage areaPackage = null;
        try {
            JsonElement areaPackageEl = jsonObjectData.get("areaPackage");
            if (areaPackageEl == null || !areaPackageEl.isJsonObject()) {
                return null;
            }
            JsonObject areaPackageJsonObject = areaPackageEl.getAsJsonObject();
            if (areaPackageJsonObject == null) return null;
            areaPackage = new ClientEvent.AreaPackage();
            areaPackage.name = BridgeLoggerJsonUtils.optString(areaPackageJsonObject, "name");
            JsonElement paramsElement = JsonUtils.optElement(areaPackageJsonObject, "params");
            if (paramsElement != null) {
                areaPackage.params = paramsElement.toString();
            }
        } catch (Exception ignored) {
        }
        return areaPackage;
    }

    /**
     * Builds the common params for an event parsed from JSON. The container is set to
     * pageContainerType first so that null data still yields params carrying it; in that case no
     * other field is set.
     */
    public static Auto_CommonParams buildCommonParams(JsonObject jsonObjectData, String pageContainerType) {
        Auto_CommonParams.Builder builder = new Auto_CommonParams.Builder()
                .container(pageContainerType);
        if (jsonObjectData == null) {
            return builder.autoBuild();
        }
        // Null when "feedLogCtx" is absent or not an object; the null is passed on to
        // convertToJSONObject as is.
        JsonObject feedLogCtx = parseFeedLogCtx(jsonObjectData);
        // The "container" key overrides the caller's container, which is only the default here.
        // sampleRatio is fixed at 1 for params built from JSON, whatever the payload says.
        return builder.sdkName(JsonUtils.optString(jsonObjectData, "serviceName", ""))
                .subBiz(JsonUtils.optString(jsonObjectData, "subBiz", ""))
                .needEncrypt(JsonUtils.optBoolean(jsonObjectData, "needEncrypt", false))
                .realtime(JsonUtils.optBoolean(jsonObjectData, "realtime", false))
                .h5ExtraAttr(JsonUtils.optString(jsonObjectData, "h5ExtraAttr", ""))
                .container(JsonUtils.optString(jsonObjectData, "container", pageContainerType))
                .feedLogCtx(JsonUtils.convertToJSONObject(feedLogCtx))
                .sampleRatio(1F)
                .autoBuild();
    }

    /**
     * Maps the flat H5 show payload onto an element show event: "type", "eventId", "action" and
     * "params" become strings, and the raw "contentPackage" string becomes details. Missing keys
     * become empty strings.
     */
    public static Auto_ElementShowEvent buildElementShowEvent(Activity activity, JsonObject jsonObjectData, String pageContainerType) {
        Auto_ElementShowEvent build = new Auto_ElementShowEvent.Builder()
                .type(JsonUtils.optString(jsonObjectData, "type", ""))
                .eventId(JsonUtils.optString(jsonObjectData, "eventId", ""))
                .action(JsonUtils.optString(jsonObjectData, "action", ""))
                .params(JsonUtils.optString(jsonObjectData, "params", ""))
                .details(JsonUtils.optString(jsonObjectData, "contentPackage", ""))
                .commonParams(buildCommonParams(jsonObjectData, pageContainerType))
                .autoBuild();
        return build;
    }

    /**
     * Copies the "entryTagInfo" object into an immutable map of key to raw JSON element, turning
     * null keys into empty strings. It returns null, not an empty map, when the object is absent
     * or has no entries, so callers must accept a null entry tag.
     */
    public static ImmutableMap<String, JsonElement> buildEntryTag(JsonObject jsonObjectData) {
        JsonObject entryTagInfo = BridgeLoggerJsonUtils.getJsonElements(jsonObjectData, "entryTagInfo");
        if (entryTagInfo == null || entryTagInfo.size() <= 0) {
            return null;
        }
        ImmutableMap.Builder<String, JsonElement> builder = ImmutableMap.builder();
        for (Map.Entry<String, JsonElement> entry : entryTagInfo.entrySet()) {
            builder.put(TextUtils.emptyIfNull(entry.getKey()), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Returns null when there is no "urlPage" key or when it is not a JSON object. A non-empty
     * page2 takes precedence over page, and category defaults to "APP".
     */
    public static Auto_PageTag buildPageTag(Activity activity, JsonObject jsonObjectData, String pageContainerType) {
        if (jsonObjectData == null || !jsonObjectData.has("urlPage")) {
            return null;
        }
        JsonObject urlPageJsonObject = BridgeLoggerJsonUtils.optJsonObject(jsonObjectData, "urlPage");
        if (urlPageJsonObject == null) return null;
        String page2 = BridgeLoggerJsonUtils.optString(urlPageJsonObject, "page2");
        String page = BridgeLoggerJsonUtils.optString(urlPageJsonObject, "page");
        // Example: urlPage {"page2":"","page":"HOME"} yields pageName "HOME", category "APP", and
        // empty identity, type and params.
        Auto_PageTag build = new Auto_PageTag.Builder()
                .pageName(TextUtils.isEmpty(page2) ? page : page2)
                .pageIdentity(JsonUtils.optString(urlPageJsonObject, "identity", ""))
                .coPage(JsonUtils.optBoolean(urlPageJsonObject, "coPage", false))
                .category(JsonUtils.optString(urlPageJsonObject, "category", "APP"))
                .pageType(JsonUtils.optString(urlPageJsonObject, "pageType", ""))
                .pageParams(JsonUtils.optString(urlPageJsonObject, "params", ""))
                .pageContainer(pageContainerType)
                .activity(activity)
                .autoBuild();
        return build;
    }

    /**
     * Creates a new URL package from the page tag alone, used when no page record is found. An
     * empty category falls back to the name "APP" before the enum lookup, params become empty
     * rather than null, and pageType is only set when the tag names one; otherwise it keeps the
     * proto default.
     */
    @Nullable
    public static ClientEvent.UrlPackage createUrlPackageByPageTag(@Nullable Auto_PageTag pageTag) {
        if (pageTag == null) return null;
        ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
        String category = TextUtils.isEmpty(pageTag.category()) ? "APP" : pageTag.category();
        int categoryEnumValue = ProtoStringUtil.getEnumValue(ClientEvent.UrlPackage.Category.class, category);
        urlPackage.params = TextUtils.emptyIfNull(pageTag.pageParams());
        if (!TextUtils.isEmpty(pageTag.pageType())) {
            urlPackage.pageType = ProtoStringUtil.getEnumValue(ClientEvent.UrlPackage.PageType.class, pageTag.pageType());
        }
        urlPackage.page2 = TextUtils.emptyIfNull(pageTag.pageName());
        urlPackage.category = categoryEnumValue;
        return urlPackage;
    }

    /**
     * Fills a CDN load stat event from a download callback. It relies on unset proto fields being
     * 0 or null, so it only derives resourceType and loadSource when they are still unset. The
     * fixed fields are then written unconditionally.
     */
    private void fillCdnResourceLoadStatEvent(CdnAcCallBackInfo callBackInfo, ClientStat.CdnResourceLoadStatEvent cdnResourceLoadStatEvent) {
        // Without this, the page2 assignment below would dereference a null URL package; the page
        // number given to the new package is a fixed value.
        if (cdnResourceLoadStatEvent.urlPackage == null) {
            ClientEvent.UrlPackage up = new ClientEvent.UrlPackage();
            up.page = 89;
            cdnResourceLoadStatEvent.urlPackage = up;
        }
        // page2 always reflects the most recent page known to NumberFour, overwriting any value
        // already present.
        cdnResourceLoadStatEvent.urlPackage.page2 = TextUtils.emptyIfNull(NumberFour.getInstance().getLatestPage());

        if (cdnResourceLoadStatEvent.resourceType == 0) {
            // derive the resource type from the biz solution and biz type in the CDN stat config
            try {
                JSONObject object = new JSONObject(callBackInfo.cdnStatJson).getJSONObject("config");
                int biz_solution = object.getInt("biz_solution");
                String biz_type = object.getString("biz_type");
                // Worked mapping: biz_solution 2 gives type 41, 4 gives 1, and 3 gives 8 unless
                // biz_type is "Player" (2) or "hodor_ahead" (34). Any other solution, a missing
                // key or JSON that does not parse leaves resourceType at 0.
                switch (biz_solution) {
                    case 2:
                        cdnResourceLoadStatEvent.resourceType = 41;
                        break;
                    case 3:
                        cdnResourceLoadStatEvent.resourceType = 8;
                        if (biz_type != null) {
                            switch (biz_type) {
                                case "Player":
                                    cdnResourceLoadStatEvent.resourceType = 2;
                                    break;
                                case "hodor_ahead":
                                    cdnResourceLoadStatEvent.resourceType = 34;
                                    break;
                            }
                        }
                        break;
                    case 4:
                        cdnResourceLoadStatEvent.resourceType = 1;
                }

            } catch (Exception e) {
            }

        }
        // A load source of 0 means unset and is replaced by 1; a value the event already carries
        // is kept.
        if (cdnResourceLoadStatEvent.loadSource == 0) {
            cdnResourceLoadStatEvent.loadSource = 1;
        }
        cdnResourceLoadStatEvent.downloadType = 2;
        // Only stopReason 1 and 2 map to load statuses of the same number; every other reason,
        // including 0, is recorded as status 3.
        switch (callBackInfo.stopReason) {
            case 1:
                cdnResourceLoadStatEvent.loadStatus = 1;
                break;
            case 2:
                cdnResourceLoadStatEvent.loadStatus = 2;
                break;
            default:
                cdnResourceLoadStatEvent.loadStatus = 3;
        }
        cdnResourceLoadStatEvent.cdnQosJson = TextUtils.emptyIfNull(callBackInfo.cdnStatJson);
        // Provisional ratio; logReport resets it and may replace it with the callback's sample
        // ratio for resource type 1.
        cdnResourceLoadStatEvent.ratio = 1.0f;
        cdnResourceLoadStatEvent.downloadedSize = callBackInfo.downloadBytes;
        cdnResourceLoadStatEvent.expectedSize = callBackInfo.contentLength;
        cdnResourceLoadStatEvent.totalFileSize = callBackInfo.totalBytes;
        cdnResourceLoadStatEvent.host = TextUtils.emptyIfNull(callBackInfo.host);
        cdnResourceLoadStatEvent.ip = TextUtils.emptyIfNull(callBackInfo.ip);
        // The callback gives only one duration, so network cost and total cost are both set to the
        // transfer time.
        cdnResourceLoadStatEvent.networkCost = callBackInfo.transferConsumeMs;
        cdnResourceLoadStatEvent.totalCost = callBackInfo.transferConsumeMs;
        cdnResourceLoadStatEvent.kwaiSignature = TextUtils.emptyIfNull(callBackInfo.kwaiSign);
        cdnResourceLoadStatEvent.xKsCache = TextUtils.emptyIfNull(callBackInfo.xKsCache);
    }

    /**
     * Null-safe access to the page tag's activity; the entry tag and stack methods pass the result
     * on even when it is null.
     */
    private Activity getActivity(Auto_PageTag pageTag) {
        return pageTag == null ? null : pageTag.activity();
    }

    /**
     * Turns a business name into its CustomEventBiz enum number by name. A null or empty name
     * short-circuits to 0 without a lookup.
     */
    public static int getCustomEventBizEnumValue(String customEventBizName) {
        return TextUtils.isEmpty(customEventBizName)
                ? 0
                : ProtoStringUtil.getEnumValue(ClientEvent.CustomEvent.CustomEventBiz.class, customEventBizName);
    }

    /**
     * Same lookup as above, against the CustomStatEventBiz enum; empty or null names give 0.
     */
    public static int getCustomStatEventBizEnumValue(String customStatEventBizName) {
        return TextUtils.isEmpty(customStatEventBizName)
                ? 0
                : ProtoStringUtil.getEnumValue(ClientStat.CustomStatEvent.CustomStatEventBiz.class, customStatEventBizName);
    }

    /**
     * Copies every entry of source into target, replacing keys that target already has, then
     * serializes target. Source therefore wins on conflicts, and target is mutated. For example,
     * source {"a":1} and target {"a":2,"b":3} give "{\"a\":1,\"b\":3}".
     */
    @NonNull
    private static String getExtendParamsAsJson(JsonObject source, JsonObject target) {
        if (source != null && source.size() > 0) {
            for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
                target.add(entry.getKey(), entry.getValue());
            }
        }
        return target.toString();
    }

    /**
     * Wraps the params' feedLogCtx in a FeedLogCtx after converting it back to a Gson object; null
     * params yield null, which the event builders receive unchanged.
     */
    public static FeedLogCtx getFeedLogCtx(Auto_CommonParams commonParams) {
        return commonParams != null
                ? new FeedLogCtx(JsonUtils.convertToGsonJsonObject(commonParams.feedLogCtx()))
                : null;
    }

    /**
     * Variant used only by addStatEventFromTransJsonData. It copies the same fields as the
     * one-argument overload and also fills mEntryTag from the raw JSON's "entryTagInfo", which may
     * leave it null.
     */
    private CommonParams getLogCommonParams(Auto_CommonParams commonParams, JsonObject jsonObject) {
        if (commonParams == null) return null;
        CommonParams logCommonParams = new CommonParams();
        logCommonParams.mServiceName = commonParams.sdkName();
        logCommonParams.mSubBiz = commonParams.subBiz();
        logCommonParams.mEntryTag = buildEntryTag(jsonObject);
        logCommonParams.mNeedEncrypt = commonParams.needEncrypt();
        logCommonParams.mH5ExtraAttr = commonParams.h5ExtraAttr();
        logCommonParams.mContainer = commonParams.container();
        return logCommonParams;
    }

    /**
     * Null-tolerant read of the realtime flag: missing params count as not realtime. The cast
     * unboxes the Optional's Boolean.
     */
    public static boolean isRealtime(Auto_CommonParams commonParams) {
        return (boolean) Optional.fromNullable(commonParams).transform(Auto_CommonParams::realtime).or(false);
    }

    /**
     * Builds a click feed from bridge JSON, resolving "feedType" and "subType" by enum name and
     * copying the string fields; a null feed gives null.
     */
    public static ClickLogs.ClickFeed jsonToClick2Feed(JsonObject jsonObjectFeed) {
        if (jsonObjectFeed == null) {
            return null;
        }
        ClickLogs.ClickFeed clickFeed = new ClickLogs.ClickFeed();
        clickFeed.feedType = BridgeLoggerJsonUtils.optIntEnumValue(jsonObjectFeed, "feedType", ClickLogs.ClickFeed.Type.class);
        clickFeed.subType = BridgeLoggerJsonUtils.optIntEnumValue(jsonObjectFeed, "subType", ClickLogs.ClickFeed.SubType.class);
        clickFeed.serverExpTag = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "serverExpTag");
        clickFeed.reportContext = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "reportContext");
        clickFeed.expParams = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "expParams");
        clickFeed.source = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "source");
        return clickFeed;
    }

    /**
     * Builds a real-show feed from bridge JSON; every field is read under the key of the same
     * name, and a null feed gives null.
     */
    public static RealShowLogs.RealShowFeed jsonToRealShowFeed(JsonObject jsonObjectFeed) {
        if (jsonObjectFeed == null) return null;
        RealShowLogs.RealShowFeed realShowFeed = new RealShowLogs.RealShowFeed();
        realShowFeed.feedType = BridgeLoggerJsonUtils.optIntEnumValue(jsonObjectFeed, "feedType", RealShowLogs.RealShowFeed.FeedType.class);
        realShowFeed.authorId = BridgeLoggerJsonUtils.optLong(jsonObjectFeed, "authorId");
        // photoId is read as text first so that string ids are accepted. For example, "123" parses
        // to 123 and is used. An empty value, one that cannot be parsed, or the literal "-1" fall
        // back to optLong on the same key.
        String photoId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "photoId");
        long longPhotoId = NumberUtils.safelyParseLong(photoId, -1L);
        if (!TextUtils.isEmpty(photoId) && longPhotoId != -1L) {
            realShowFeed.photoId = longPhotoId;
        } else {
            realShowFeed.photoId = BridgeLoggerJsonUtils.optLong(jsonObjectFeed, "photoId");
        }
        // The remaining fields are copied one to one. Enum-typed fields go through optIntEnumValue
        // with the matching RealShowFeed enum class, so they are sent as enum numbers resolved
        // from names.
        realShowFeed.liveStreamId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "liveStreamId");
        realShowFeed.expTag = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "expTag");
        realShowFeed.showIndexPlusOne = BridgeLoggerJsonUtils.optLong(jsonObjectFeed, "showIndexPlusOne");
        realShowFeed.showPosition = BridgeLoggerJsonUtils.optIntEnumValue(jsonObjectFeed, "showPosition", RealShowLogs.RealShowFeed.Position.class);
        realShowFeed.serverLiveStreamId = BridgeLoggerJsonUtils.optLong(jsonObjectFeed, "serverLiveStreamId");
        realShowFeed.reason = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "reason");
        realShowFeed.distance = BridgeLoggerJsonUtils.optDouble(jsonObjectFeed, "distance");
        realShowFeed.coverDecodeMs = BridgeLoggerJsonUtils.optLong(jsonObjectFeed, "coverDecodeMs");
        realShowFeed.coverResolution = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "coverResolution");
        realShowFeed.coverFormat = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "coverFormat");
        realShowFeed.sAuthorId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "sAuthorId");
        realShowFeed.sPhotoId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "sPhotoId");
        realShowFeed.coverDownloadCostMs = BridgeLoggerJsonUtils.optLong(jsonObjectFeed, "coverDownloadCostMs");
        realShowFeed.coverSize = BridgeLoggerJsonUtils.optLong(jsonObjectFeed, "coverSize");
        realShowFeed.gameId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "gameId");
        realShowFeed.sessionId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "sessionId");
        realShowFeed.serverExpTag = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "serverExpTag");
        realShowFeed.useSmartCover = BridgeLoggerJsonUtils.optBoolean(jsonObjectFeed, "useSmartCover");
        realShowFeed.ksOrderId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "ksOrderId");
        realShowFeed.clientPage = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "clientPage");
        realShowFeed.containerId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "containerId");
        realShowFeed.containerItemIndex = BridgeLoggerJsonUtils.optLong(jsonObjectFeed, "containerItemIndex");
        realShowFeed.videoDurationInMs = BridgeLoggerJsonUtils.optLong(jsonObjectFeed, "videoDurationInMs");
        realShowFeed.momentId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "momentId");
        realShowFeed.browseType = BridgeLoggerJsonUtils.optIntEnumValue(jsonObjectFeed, "browseType", RealShowLogs.RealShowFeed.BrowseType.class);
        realShowFeed.enterAction = BridgeLoggerJsonUtils.optIntEnumValue(jsonObjectFeed, "enterAction", RealShowLogs.RealShowFeed.EnterAction.class);
        realShowFeed.subtype = BridgeLoggerJsonUtils.optIntEnumValue(jsonObjectFeed, "subtype", RealShowLogs.RealShowFeed.SubType.class);
        realShowFeed.reportContext = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "reportContext");
        realShowFeed.expParams = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "expParams");
        realShowFeed.feedId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "feedId");
        realShowFeed.entryPageSource = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "entryPageSource");
        realShowFeed.isNormalLive = BridgeLoggerJsonUtils.optBoolean(jsonObjectFeed, "isNormalLive");
        realShowFeed.isSlide = BridgeLoggerJsonUtils.optBoolean(jsonObjectFeed, "isSlide");
        realShowFeed.currentCaid = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "currentCaid");
        realShowFeed.lastCaid = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "lastCaid");
        realShowFeed.caidVersion = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "caidVersion");
        realShowFeed.lastCaidVersion = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "lastCaidVersion");
        realShowFeed.topPage = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "topPage");
        realShowFeed.unionLiveAuthor = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "unionLiveAuthor");
        realShowFeed.unionLiveId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "unionLiveId");
        realShowFeed.isBackground = BridgeLoggerJsonUtils.optBoolean(jsonObjectFeed, "isBackground");
        realShowFeed.isAppPrelaunch = BridgeLoggerJsonUtils.optBoolean(jsonObjectFeed, "isAppPrelaunch");
        realShowFeed.isAppPrelaunching = BridgeLoggerJsonUtils.optBoolean(jsonObjectFeed, "isAppPrelaunching");
        realShowFeed.grantBrowseType = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "grantBrowseType");
        realShowFeed.appStatus = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "appStatus");
        realShowFeed.interactiveModel = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "interactiveModel");
        realShowFeed.pageCode = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "pageCode");
        realShowFeed.isFollow = BridgeLoggerJsonUtils.optBoolean(jsonObjectFeed, "isFollow");
        realShowFeed.liveStyle = BridgeLoggerJsonUtils.optIntEnumValue(jsonObjectFeed, "liveStyle", RealShowLogs.RealShowFeed.LiveStyle.class);
        realShowFeed.actionLogId = BridgeLoggerJsonUtils.optString(jsonObjectFeed, "actionLogId");
        return realShowFeed;
    }

    /**
     * Merges page-tag params (jsUrlParams) into params from the page record (jsPageParams). If
     * either side is empty, the other is returned with null turned into "". If both are JSON
     * objects, their union is returned with the tag's keys winning. If either fails to parse, the
     * tag params are returned unmerged.
     */
    @NonNull
    public static String mergeUrlPackageParams(String jsUrlParams, String jsPageParams) {
        if (TextUtils.isEmpty(jsUrlParams)) {
            Logger.i(TAG, "bridge UrlPackage params merge jsUrlParams empty");
            return TextUtils.emptyIfNull(jsPageParams);
        } else if (TextUtils.isEmpty(jsPageParams)) {
            Logger.i(TAG, "bridge UrlPackage params merge pvUrlParams empty");
            return TextUtils.emptyIfNull(jsUrlParams);
        } else {
            JsonObject urlParamJsonObject = null;
            JsonObject jsPageParamJsonObject = null;
            try {
                urlParamJsonObject = Gsons.KWAI_GSON.fromJson(jsUrlParams, JsonObject.class);
            } catch (Exception e) {
                Logger.e(TAG, "bridge UrlPackage params merge jsUrlParams parse error", e);
            }
            try {
                jsPageParamJsonObject = Gsons.KWAI_GSON.fromJson(jsPageParams, JsonObject.class);
            } catch (Exception e) {
                Logger.e(TAG, "bridge UrlPackage params merge pvUrlParams parse error", e);
            }
            try {
                if (urlParamJsonObject != null && urlParamJsonObject.isJsonObject() && jsPageParamJsonObject != null && jsPageParamJsonObject.isJsonObject()) {
                    // The tag object is the source and the record object the target, so on shared
                    // keys the tag's value replaces the record's.
                    jsUrlParams = getExtendParamsAsJson(urlParamJsonObject, jsPageParamJsonObject);
                }
            } catch (Exception e) {
                Logger.e(TAG, "bridge UrlPackage params merge error3", e);
            }
            return TextUtils.emptyIfNull(jsUrlParams);
        }
    }

    /**
     * Extracts "feedLogCtx" only when it is a JSON object; a null input, an absent key, a
     * non-object value or an exception all give null.
     */
    public static JsonObject parseFeedLogCtx(JsonObject jsonObjectData) {
        if (jsonObjectData == null) return null;
        try {
            JsonElement feedLogCtx = JsonUtils.optElement(jsonObjectData, "feedLogCtx");
            if (feedLogCtx != null && feedLogCtx.isJsonObject()) {
                return feedLogCtx.getAsJsonObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Patches a URL package taken from a page record with the caller's page tag, in place. A
     * non-empty page name replaces page2. A category name that resolves to a non-zero enum
     * replaces the category, an unresolved one keeps the old value, and an empty one forces
     * category 1. pageType is only replaced when it resolves to non-zero, and params are merged
     * with the tag's keys winning.
     */
    public static void updateUrlPackageByPageTag(@Nullable Auto_PageTag pageTag, @Nullable ClientEvent.UrlPackage urlPackage) {
        if (pageTag == null || urlPackage == null) return;
        if (!TextUtils.isEmpty(pageTag.pageName())) {
            urlPackage.page2 = TextUtils.emptyIfNull(pageTag.pageName());
        }

        if (!TextUtils.isEmpty(pageTag.category())) {
            int category = ProtoStringUtil.getEnumValue(ClientEvent.UrlPackage.Category.class, pageTag.category());
            if (category != 0) {
                urlPackage.category = category;
            }
        } else {
            urlPackage.category = 1;
        }

        if (!TextUtils.isEmpty(pageTag.pageType())) {
            int pageType = ProtoStringUtil.getEnumValue(ClientEvent.UrlPackage.PageType.class, pageTag.pageType());
            if (pageType != 0) {
                urlPackage.pageType = pageType;
            }
        }
        urlPackage.params = TextUtils.emptyIfNull(mergeUrlPackageParams(pageTag.pageParams(), urlPackage.params));
    }

    /**
     * Logs a click from bridge JSON. Nothing is logged unless the payload has a "feed" object. The
     * stid container and extra stat params come from that feed's nested "feedLogCtx", and the
     * top-level "recoDegrade" flag is passed through to the reporter.
     */
    @Override
    public void addClick2(String jsonData) {
        JsonObject jsonObjectData = mJsonParser.parse(jsonData).getAsJsonObject();
        final JsonObject jsonObjectFeed = BridgeLoggerJsonUtils.optJsonObject(jsonObjectData, "feed");
        if (jsonObjectFeed == null) return;
        ClickLogs.ClickFeed clickFeed = jsonToClick2Feed(jsonObjectFeed);
        if (clickFeed != null) {
            JsonObject jsonObjectFeedLogCtx = BridgeLoggerJsonUtils.optJsonObject(jsonObjectFeed, "feedLogCtx");
            clickFeed.interStidContainer = StidContainerUtils.buildStidContainerFromString(
                    BridgeLoggerJsonUtils.optString(jsonObjectFeedLogCtx, "stidContainer"));
            clickFeed.interStExParams = TextUtils.emptyIfNull(BridgeLoggerJsonUtils.optString(jsonObjectFeedLogCtx, "stExParams"));
            ConanLogReporter.addClick2Event(clickFeed, BridgeLoggerJsonUtils.optBoolean(jsonObjectData, "recoDegrade"));
        }
    }

    /**
     * Shared click path for task events of type USER_OPERATION. Params, enums, message and feed
     * context are read before the runnable is handed to Utils.runOnUiThread. Order info, page
     * records and the report are handled inside it. Unlike the task path, there is no sampling
     * check here. taskEvent.commonParams() must be non-null because realtime() is read from it
     * directly.
     */
    public void addClickEventInternal(final Auto_TaskEvent taskEvent, final Auto_PageTag pageTag, final ClientEvent.AreaPackage areaPackage) {
        final FeedLogCtx feedLogCtx = getFeedLogCtx(taskEvent.commonParams());
        final ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.params = TextUtils.sanityCheckNull(taskEvent.params());
        // Operation type and direction are resolved by enum name, so an unknown name becomes
        // whatever ProtoStringUtil returns for no match.
        final int eventType = ProtoStringUtil.getEnumValue(ClientEvent.ClickEvent.Type.class, taskEvent.operationType());
        final int direction = ProtoStringUtil.getEnumValue(ClientEvent.ClickEvent.Direction.class, taskEvent.operationDirection());
        final String extraMessage = TextUtils.sanityCheckNull(taskEvent.extraMessage());

        Utils.runOnUiThread(() -> {
            elementPackage.action2 = TextUtils.sanityCheckNull(taskEvent.action());
            // A content package is attached only when the details string parses as order info;
            // otherwise it stays null and details travel only as the content wrapper string.
            ClientContent.KsOrderInfoPackage ksOrderInfoPackage = OrderInfoParser.parseOrderInfo(TextUtils.sanityCheckNull(taskEvent.details()));
            ClientContent.ContentPackage contentPackage = null;
            if (ksOrderInfoPackage != null) {
                contentPackage = new ClientContent.ContentPackage();
                contentPackage.ksOrderInfoPackage = ksOrderInfoPackage;
            }
            // The one-argument overload never sets mEntryTag, so the event's own entryTag is the
            // only source of entry tags for clicks. It is applied only when it converts to a
            // non-null map.
            CommonParams commonParams = getLogCommonParams(taskEvent.commonParams());
            if (taskEvent.entryTag() != null && JsonUtils.convertToJsonElementMap(taskEvent.entryTag()) != null) {
                commonParams.mEntryTag = ImmutableMap.copyOf(JsonUtils.convertToJsonElementMap(taskEvent.entryTag()));
            }
            ClientEvent.UrlPackage urlPackage;
            ClientEvent.UrlPackage refUrlPackage = null;
            ClientEvent.ElementPackage refElementPackage = null;
            // With a page record, the record's URL package is patched by the tag, and the referer
            // packages come from its refer page; these become empty packages rather than null when
            // there is none. Without a record, the URL package is built from the tag alone and
            // both referer packages stay null.
            PageRecord pageRecord = getPageRecord(pageTag);
            if (pageRecord != null) {
                urlPackage = pageRecord.fromPageRecordToUrlPackage(true);
                updateUrlPackageByPageTag(pageTag, urlPackage);
                refUrlPackage = getReferUrlPackage(pageRecord);
                refElementPackage = getReferElementPackage(pageRecord);
            } else {
                urlPackage = createUrlPackageByPageTag(pageTag);
            }

            ConanLogReporter.logClickEvent(new ClickMetaData().setLogPage(AzerothLogAdapter.createILogPage(pageTag))
                    .setKrnUrlPackage(urlPackage, refUrlPackage, refElementPackage)
                    .setIsRealTime(taskEvent.commonParams().realtime())
                    .setType(eventType)
                    .setDirection(direction)
                    .setCommonParams(commonParams)
                    .setElementPackage(elementPackage)
                    .setContentPackage(contentPackage)
                    .setMessage(extraMessage)
                    .setContentWrapperString(TextUtils.sanityCheckNull(taskEvent.details()))
                    .setFeedLogCtx(feedLogCtx)
                    .setAreaPackage(areaPackage));
        });
    }

    /**
     * Resolves the biz enum before handing work to Utils.runOnUiThread, then samples with the
     * event's own ratio. A dropped event is only logged at debug level. Kept events go through the
     * same reporter call as custom stat events. commonParams must be non-null for the sampling
     * read.
     */
    @Override
    public void addCustomEvent(final Auto_CustomEvent customEvent) {
        final int customEventBizEnumValue = getCustomEventBizEnumValue(customEvent.biz());

        Utils.runOnUiThread(() -> {
            if (!SampleUtils.sample(customEvent.commonParams().sampleRatio())) {
                Logger.d(TAG, "Drop a CustomEvent log, key: " + customEvent.key());
                return;
            }
            ConanLogReporter.logCustomStatEvent(customEvent.key(), customEvent.value(), isRealtime(customEvent.commonParams()),
                    getLogCommonParams(customEvent.commonParams()), customEventBizEnumValue);
        });
    }

    /**
     * A null event is accepted and dropped silently inside the runnable; otherwise it is sampled
     * by its params' ratio and sent with its type and payload unchanged.
     */
    @Override
    public void addCustomProtoEvent(final Auto_CustomProtoEvent customProtoEvent) {
        Utils.runOnUiThread(() -> {
            if (customProtoEvent == null) {
                return;
            }
            if (!SampleUtils.sample(customProtoEvent.commonParams().sampleRatio())) {
                Logger.d(TAG, "Drop a CustomProtoEvent log, type: " + customProtoEvent.type() + ", sampleRatio: " + customProtoEvent.commonParams().sampleRatio());
                return;
            }
            ConanLogReporter.logCustomProtoEvent(customProtoEvent.type(), customProtoEvent.payload(), isRealtime(customProtoEvent.commonParams()),
                    getLogCommonParams(customProtoEvent.commonParams()));
        });
    }

    /**
     * Same flow as addCustomEvent, with the biz name resolved against the CustomStatEventBiz enum.
     */
    @Override
    public void addCustomStatEvent(final Auto_CustomStatEvent customStatEvent) {
        final int customStatEventBizEnumValue = getCustomStatEventBizEnumValue(customStatEvent.biz());

        Utils.runOnUiThread(() -> {
            if (!SampleUtils.sample(customStatEvent.commonParams().sampleRatio())) {
                Logger.d(TAG, "Drop a CustomStatEvent log, key: " + customStatEvent.key() + ", sampleRatio: " + customStatEvent.commonParams().sampleRatio());
                return;
            }
            ConanLogReporter.logCustomStatEvent(customStatEvent.key(), customStatEvent.value(), isRealtime(customStatEvent.commonParams()),
                    getLogCommonParams(customStatEvent.commonParams()), customStatEventBizEnumValue);
        });
    }

    /**
     * Logs a show event for a prebuilt model. The show type is resolved by name up front, and the
     * page lookup and report run inside the UI-thread runnable. There is no sampling step here.
     * The details string is passed as the content wrapper without null sanitizing, unlike the
     * order info parse just below.
     */
    @Override
    public void addElementShowEvent(final Auto_ElementShowEvent elementShowEvent, final Auto_PageTag pageTag) {
        final FeedLogCtx feedLogCtx = getFeedLogCtx(elementShowEvent.commonParams());
        final int eventType = ProtoStringUtil.getEnumValue(ClientEvent.ShowEvent.Type.class, elementShowEvent.type());

        Utils.runOnUiThread(() -> {
            ClientContent.KsOrderInfoPackage ksOrderInfoPackage = OrderInfoParser.parseOrderInfo(TextUtils.sanityCheckNull(elementShowEvent.details()));
            ClientContent.ContentPackage contentPackage = null;
            if (ksOrderInfoPackage != null) {
                contentPackage = new ClientContent.ContentPackage();
                contentPackage.ksOrderInfoPackage = ksOrderInfoPackage;
            }
            // Same page-record selection as in addClickEventInternal: a patched record package
            // with referers, or a tag-only package with null referers.
            PageRecord pageRecord = getPageRecord(pageTag);
            ClientEvent.UrlPackage urlPackage = null;
            ClientEvent.UrlPackage refUrlPackage = null;
            ClientEvent.ElementPackage refElementPackage = null;

            if (pageRecord != null) {
                urlPackage = pageRecord.fromPageRecordToUrlPackage(true);
                updateUrlPackageByPageTag(pageTag, urlPackage);
                refUrlPackage = getReferUrlPackage(pageRecord);
                refElementPackage = getReferElementPackage(pageRecord);
            } else {
                urlPackage = createUrlPackageByPageTag(pageTag);
            }

            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = TextUtils.sanityCheckNull(elementShowEvent.action());
            elementPackage.params = TextUtils.sanityCheckNull(elementShowEvent.params());

            ConanLogReporter.logElementShowEvent(new ShowMetaData().setLogPage(AzerothLogAdapter.createILogPage(pageTag))
                    .setIsRealTime(isRealtime(elementShowEvent.commonParams()))
                    .setKrnUrlPackage(urlPackage, refUrlPackage, refElementPackage)
                    .setType(eventType)
                    .setElementPackage(elementPackage)
                    .setContentPackage(contentPackage)
                    .setCommonParams(getLogCommonParams(elementShowEvent.commonParams()))
                    .setContentWrapperString(elementShowEvent.details())
                    .setFeedLogCtx(feedLogCtx));
        });
    }

    /**
     * Logs an exception synchronously on the calling thread with no sampling. It is never
     * realtime, and the numeric level is used directly as the proto exception type.
     */
    @Override
    public void addExceptionEvent(@NonNull String errorModule, @Nullable String errorTag, @NonNull String message, int exceptionLevel) {
        ClientEvent.ExceptionEvent exceptionEvent = new ClientEvent.ExceptionEvent();
        exceptionEvent.message = message;
        exceptionEvent.type = exceptionLevel;
        ConanLogReporter.logEvent(exceptionEvent, false, errorModule, errorTag);
    }

    /**
     * Logs a real-show feed from bridge JSON. The payload must carry a "feed" object and a
     * non-empty "llsid", or nothing is logged. The stid container and extra stat params come from
     * the feed's nested "feedLogCtx", as in addClick2.
     */
    @Override
    public void addRealShow(String jsonData) {
        JsonObject jsonObjectData = mJsonParser.parse(jsonData).getAsJsonObject();
        JsonElement feedElement = JsonUtils.optElement(jsonObjectData, "feed");
        JsonObject jsonObjectFeed = feedElement != null && feedElement.isJsonObject() ? feedElement.getAsJsonObject() : null;
        String llsid = JsonUtils.optString(jsonObjectData, "llsid", "");
        if (jsonObjectFeed == null || TextUtils.isEmpty(llsid)) {
            return;
        }
        RealShowLogs.RealShowFeed realShowFeed = jsonToRealShowFeed(jsonObjectFeed);
        if (realShowFeed != null) {
            final JsonObject jsonObjectFeedLogCtx = BridgeLoggerJsonUtils.optJsonObject(jsonObjectFeed, "feedLogCtx");
            realShowFeed.interStidContainer = StidContainerUtils.buildStidContainerFromString(
                    BridgeLoggerJsonUtils.optString(jsonObjectFeedLogCtx, "stidContainer"));
            realShowFeed.interStExParams = TextUtils.emptyIfNull(BridgeLoggerJsonUtils.optString(jsonObjectFeedLogCtx, "stExParams"));
            ConanLogReporter.addRealShowEvent(realShowFeed, llsid, BridgeLoggerJsonUtils.optBoolean(jsonObjectData, "recoDegrade"));
        }
    }

    /**
     * Logs a stat event synchronously from H5 JSON. The page tag comes from the payload's
     * "urlPage" with container "H5" and may be null. The stat package is built from "statPackage".
     * Realtime, feed context and common fields come from the commonParams argument, while entry
     * tags come from the JSON.
     */
    @Override
    public void addStatEventFromTransJsonData(Activity activity, Auto_CommonParams commonParams, String jsonData) {
        JsonObject jsonObjectData = mJsonParser.parse(jsonData).getAsJsonObject();
        final Auto_PageTag pageTag = buildPageTag(activity, jsonObjectData, "H5");
        ClientStat.StatPackage statPackage = BridgeLoggerJsonToPbAdapter.jsonToStatPackage(BridgeLoggerJsonUtils.optJsonObject(jsonObjectData, "statPackage"));
        ConanLogReporter.logStatEvent(new StatMetaData().setLogPage(AzerothLogAdapter.getLogPage(pageTag))
                .setIsRealTime(isRealtime(commonParams))
                .setCommonParams(getLogCommonParams(commonParams, jsonObjectData))
                .setStatPackage(statPackage)
                .setFeedLogCtx(getFeedLogCtx(commonParams)));
    }

    /**
     * Routes by the event's type string: exactly "USER_OPERATION" goes to the click path and
     * anything else, including null, is logged as a task event without detail, result or area
     * packages.
     */
    @Override
    public void addTaskEvent(Auto_TaskEvent taskEvent, Auto_PageTag pageTag) {
        if ("USER_OPERATION".equals(taskEvent.type())) {
            addClickEventInternal(taskEvent, pageTag, null);
        } else {
            addTaskEventInternal(taskEvent, pageTag, null, null, null);
        }
    }

    /**
     * Variant that also reads packages from the JSON payload. The area package is used on both
     * routes, but "taskDetailPackage" and "resultPackage" are only parsed for non-click events,
     * since the click path has no place for them.
     */
    @Override
    public void addTaskEventFromTransJsonData(Activity activity, final Auto_TaskEvent taskEvent, Auto_PageTag pageTag, String jsonData) {
        JsonObject jsonObjectData = mJsonParser.parse(jsonData).getAsJsonObject();
        ClientEvent.AreaPackage areaPackage = buildAreaPackage(jsonObjectData);
        if ("USER_OPERATION".equals(taskEvent.type())) {
            addClickEventInternal(taskEvent, pageTag, areaPackage);
        } else {
            ClientTaskDetail.TaskDetailPackage taskDetailPackage = BridgeLoggerJsonToPbAdapter.jsonToTaskDetailPackage(BridgeLoggerJsonUtils.optJsonObject(jsonObjectData, "taskDetailPackage"));
            ClientEvent.ResultPackage resultPackage = BridgeLoggerJsonToPbAdapter.jsonToResultPackage(BridgeLoggerJsonUtils.optJsonObject(jsonObjectData, "resultPackage"));
            addTaskEventInternal(taskEvent, pageTag, taskDetailPackage, resultPackage, areaPackage);
        }
    }

    /**
     * Task event path. The element params, status enum and ratio are read before
     * Utils.runOnUiThread. Inside the SafeRunnable, the event is sampled by its params' ratio.
     * Kept events get page context, and everything goes into a TaskEventBuilder reported under the
     * event's eventId.
     */
    public void addTaskEventInternal(final Auto_TaskEvent taskEvent,
                                     final Auto_PageTag pageTag,
                                     final ClientTaskDetail.TaskDetailPackage taskDetailPackage,
                                     final ClientEvent.ResultPackage resultPackage,
                                     final ClientEvent.AreaPackage areaPackage) {
        final FeedLogCtx feedLogCtx = getFeedLogCtx(taskEvent.commonParams());
        final ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.params = TextUtils.sanityCheckNull(taskEvent.params());
        final int status = ProtoStringUtil.getEnumValue(ClientEvent.TaskEvent.Status.class, taskEvent.status());
        final float ratio = taskEvent.ratio();

        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (!SampleUtils.sample(taskEvent.commonParams().sampleRatio())) {
                    Logger.d(TAG, "Drop a TaskEvent log, action: " + taskEvent.action() + ", sampleRatio: " + taskEvent.commonParams().sampleRatio());
                    return;
                }
                ClientEvent.UrlPackage urlPackage;
                ClientEvent.UrlPackage refUrlPackage = null;
                ClientEvent.ElementPackage refElementPackage = null;
                PageRecord pageRecord = getPageRecord(pageTag);
                if (pageRecord != null) {
                    urlPackage = pageRecord.fromPageRecordToUrlPackage(true);
                    updateUrlPackageByPageTag(pageTag, urlPackage);
                    refUrlPackage = getReferUrlPackage(pageRecord);
                    refElementPackage = getReferElementPackage(pageRecord);
                } else {
                    urlPackage = createUrlPackageByPageTag(pageTag);
                }
                // The builder is keyed by the resolved status and the event's action; the
                // remaining packages, which may be null, are attached as optional fields.
                LogEventBuilder.TaskEventBuilder builder = LogEventBuilder.TaskEventBuilder
                        .newBuilder(status, taskEvent.action());
                builder.setContentWrapper(taskEvent.details())
                        .setRatio(ratio)
                        .setElementPackage(elementPackage)
                        .setTaskDetailPackage(taskDetailPackage)
                        .setResultPackage(resultPackage)
                        .setAreaPackage(areaPackage)
                        .setSessionId(taskEvent.sessionId())
                        .setRealTime(isRealtime(taskEvent.commonParams()))
                        .setCommonParams(getLogCommonParams(taskEvent.commonParams()))
                        .setUrlPackage(urlPackage)
                        .setRefererUrlPackage(refUrlPackage)
                        .setRefererElementPackage(refElementPackage)
                        .setFeedLogCtx(feedLogCtx);
                ConanLogReporter.logEvent(taskEvent.eventId(), AzerothLogAdapter.createILogPage(pageTag), builder);
            }
        });
    }

    /**
     * Exposes the element package of the page found for the tag, or of that page's referrer when
     * fromRefer is set. Unlike getReferElementPackage, it returns null when there is no record, no
     * referrer or no element package.
     */
    @Override
    public Auto_ElementPackage buildElementPackage(Auto_PageTag pageTag, boolean fromRefer) {
        final PageRecord pageRecord = getPageRecord(pageTag);
        if (pageRecord == null) {
            return null;
        }
        final ClientEvent.ElementPackage elementPackage;
        if (fromRefer) {
            final PageRecord referPage = pageRecord.mReferPage;
            elementPackage = referPage != null
                    ? referPage.mElementPackage
                    : null;
        } else {
            elementPackage = pageRecord.mElementPackage;
        }
        if (elementPackage == null) {
            return null;
        }
        return new Auto_ElementPackage(elementPackage.action2, elementPackage.params);
    }

    /**
     * Exposes the URL package of the page found for the tag, or of its referrer when fromRefer is
     * set. It passes false for the referrer and true for the current page, matching the event
     * paths. Missing records or referrers give null.
     */
    @Override
    public Auto_UrlPackage buildUrlPackage(Auto_PageTag pageTag, boolean fromRefer) {
        final PageRecord pageRecord = getPageRecord(pageTag);
        if (pageRecord == null) {
            return null;
        }
        final ClientEvent.UrlPackage urlPackage;
        if (fromRefer) {
            final PageRecord referPage = pageRecord.mReferPage;
            urlPackage = referPage != null
                    ? referPage.fromPageRecordToUrlPackage(false)
                    : null;
        } else {
            urlPackage = pageRecord.fromPageRecordToUrlPackage(true);
        }
        if (urlPackage == null) {
            return null;
        }
        return new Auto_UrlPackage(urlPackage.page2, urlPackage.identity, urlPackage.page2, urlPackage.params);
    }

    /**
     * Removes entry tag records from the page stack around the page for this tag and extra name.
     * isSince selects popRecordsSinceAndUpdate, otherwise popRecordsAfterAndUpdate is used. The
     * activity may be null when the tag has none.
     */
    @Override
    public void clearEntryTag(@Nullable Auto_PageTag pageTag, String extraName, boolean isSince) {
        if (isSince) {
            LoggerSingleton.get()
                    .popRecordsSinceAndUpdate(getActivity(pageTag), AzerothLogAdapter.createILogPage(pageTag), extraName);

        } else {
            LoggerSingleton.get()
                    .popRecordsAfterAndUpdate(getActivity(pageTag), AzerothLogAdapter.createILogPage(pageTag), extraName);
        }
    }

    @Override
    public void closeCoPage(String pageName, String pageIdentity) {
        LoggerSingleton.get().closeCoPage(pageName, pageIdentity);
    }

    /**
     * Pushes a page record carrying this entry tag for the tag's page through LoggerSingleton.
     */
    @Override
    public void consumeEntryTag(@Nullable Auto_PageTag pageTag, String entryTag) {
        LoggerSingleton.get().pushRecordAndUpdate(getActivity(pageTag), AzerothLogAdapter.createILogPage(pageTag), entryTag);
    }

    /**
     * Copies the logger's entry tag list into a new list before converting each tag to a string
     * map.
     */
    @Override
    public List<Map<String, String>> getEntryTags() {
        return JsonUtils.convertToJsonStringList(new ArrayList<>(LoggerSingleton.get().getEntryTagList()));
    }

    /**
     * Finds the most recent page record for a tag. It returns null when no log page can be made
     * from the tag. If the page has a host activity, the lookup is in that activity's records;
     * otherwise it falls back to the active stack, and null when there is none.
     */
    @Nullable
    public PageRecord getPageRecord(@Nullable Auto_PageTag pageTag) {
        PageRecord result;
        final ILogPage logPage = AzerothLogAdapter.createILogPage(pageTag);
        if (logPage == null) {
            return null;
        }
        Activity logPageActivity = logPage.getHostActivity();
        if (logPageActivity != null) {
            result = LoggerSingleton.get().getRecentPageRecord(logPageActivity, logPage);
        } else {
            ActivityStack activeStack = LoggerSingleton.get().getActiveStack();
            result = activeStack != null ? activeStack.getRecentPageRecord(logPage) : null;
        }
        return result;
    }

    /**
     * Never returns null: a missing referrer or a referrer without an element package gives an
     * empty package, so event metadata always carries a referer element.
     */
    @NonNull
    public ClientEvent.ElementPackage getReferElementPackage(@NonNull PageRecord pageRecord) {
        return (pageRecord.mReferPage == null || pageRecord.mReferPage.getElementPackage() == null)
                ? new ClientEvent.ElementPackage()
                : pageRecord.mReferPage.getElementPackage();
    }

    /**
     * Never returns null: the referrer's URL package is built with false, and a missing referrer
     * gives an empty package.
     */
    @NonNull
    public ClientEvent.UrlPackage getReferUrlPackage(@NonNull PageRecord pageRecord) {
        return pageRecord.mReferPage != null
                ? pageRecord.mReferPage.fromPageRecordToUrlPackage(false)
                : new ClientEvent.UrlPackage();
    }

    @Override
    public boolean isRecordInStack(@Nullable Auto_PageTag pageTag, @NonNull String extraName) {
        return LoggerSingleton.get().isRecordInStack(getActivity(pageTag), AzerothLogAdapter.createILogPage(pageTag), extraName);
    }

    /**
     * Sends cache-usage JSON as a custom stat event, but only when the CDN report config is on and
     * the payload is non-empty. It uses a fixed key and biz value 33.
     */
    @Override
    public void logCdnCacheUsage(String jsonData) {
        if (!SdkConfigManager.getBooleanConfig(ConfigList.enableCdnReport)) {
            return;
        }
        if (!TextUtils.isEmpty(jsonData)) {
            ConanLogReporter.logCustomStatEvent("HODOR_CACHE_USAGE_EVENT", jsonData, 33);
        }
    }

    /**
     * Same gate and biz value as logCdnCacheUsage, under the task-stat key.
     */
    @Override
    public void logCdnTaskStat(String jsonData) {
        if (!SdkConfigManager.getBooleanConfig(ConfigList.enableCdnReport)) {
            return;
        }
        if (!TextUtils.isEmpty(jsonData)) {
            ConanLogReporter.logCustomStatEvent("HODOR_TASK_STAT_EVENT", jsonData, 33);
        }
    }

    /**
     * Sends a non-realtime custom stat event whose common params carry only the module as service
     * name; the type argument is passed where the biz enum value goes.
     */
    @Override
    public void logCustomStatEvent(String module, String key, String value, int type) {
        CommonParams commonParams = new CommonParams();
        commonParams.mServiceName = module;
        ConanLogReporter.logCustomStatEvent(key, value, false, commonParams, type);
    }

    /**
     * Builds and sends a CDN load stat. Filling comes first because the filter below needs the
     * derived resourceType.
     */
    @Override
    public void logReport(CdnAcCallBackInfo callBackInfo) {
        ClientStat.CdnResourceLoadStatEvent cdnResourceLoadStatEvent = new ClientStat.CdnResourceLoadStatEvent();
        fillCdnResourceLoadStatEvent(callBackInfo, cdnResourceLoadStatEvent);

        // An event is dropped only when CDN reporting is off and its type is in the disabled set.
        // For example, with the config off, biz_solution 3 and biz_type "Player" give type 2 and
        // are dropped, while another biz_type gives type 8 and is still sent.
        if (!SdkConfigManager.getBooleanConfig(ConfigList.enableCdnReport)
                && shouldDisableCdnLog(cdnResourceLoadStatEvent.resourceType)) {
            Logger.d(TAG, "log report: disableCdnResourceLogger. cdnQosJson: " + cdnResourceLoadStatEvent.cdnQosJson);
            return;
        }

        cdnResourceLoadStatEvent.ratio = 1.0f;

        // Only resource type 1 uses the callback's sample ratio. A null or unparseable value
        // throws inside the try and leaves the ratio at 1.0.
        if (cdnResourceLoadStatEvent.resourceType == 1) {
            try {
                cdnResourceLoadStatEvent.ratio = Float.parseFloat(callBackInfo.sampleRatio);
            } catch (Exception e) {
                Logger.e(TAG, "Image CDN Event Ratio Error: " + callBackInfo.sampleRatio);
            }
        }

        final StatMetaData statMetaData = new StatMetaData();

        // Page context for CDN stats comes from the latest page name rather than a page record.
        // Page and category are 0, params and subpages are empty, and content packages are null.
        // Every other attribute is resolved by PageAttributeResolver from this same page object.
        statMetaData.setLogPage(new ILogPage() {
            @Override
            public String getPage2() {
                return TextUtils.emptyIfNull(NumberFour.getInstance().getLatestPage());
            }

            @Override
            public int getCategory() {
                return 0;
            }

            @Override
            public boolean getCoPage() {
                return PageAttributeResolver.coPage(this);
            }

            @Override
            public ClientContent.ContentPackage getContentPackage() {
                return null;
            }

            @Override
            public ClientContent.ContentPackage getContentPackageOnLeave() {
                return null;
            }

            @Override
            public ClientContentWrapper.ContentWrapper getContentWrapper() {
                return PageAttributeResolver.contentWrapper(this);
            }

            @Override
            public ClientEvent.ElementPackage getElementPackage() {
                return PageAttributeResolver.elementPackage(this);
            }

            @Override
            public ClientEvent.ExpTagTrans getEntryExpTagTrans() {
                return PageAttributeResolver.entryExpTagTrans(this);
            }

            @Override
            public ClientEvent.ExpTagTrans getExpTagTrans() {
                return PageAttributeResolver.expTagTrans(this);
            }

            @Override
            public Activity getHostActivity() {
                return PageAttributeResolver.hostActivity(this);
            }

            @Override
            public String getLogExtraName() {
                return PageAttributeResolver.logExtraName(this);
            }

            @Override
            public int getPage() {
                return 0;
            }

            @Override
            public int getPageContainerType() {
                return PageAttributeResolver.pageContainerType(this);
            }

            @Override
            public String getPageParams() {
                return "";
            }

            @Override
            public String getScene() {
                return PageAttributeResolver.scene(this);
            }

            @Override
            public int getSubPage() {
                return PageAttributeResolver.subPage(this);
            }

            @Override
            public String getSubPages() {
                return "";
            }

            @Override
            public String getTopPageSuffix() {
                return PageAttributeResolver.topPageSuffix(this);
            }
        });

        // The stat package is created when absent so that the CDN event can be attached before
        // reporting.
        if (statMetaData.getStatPackage() == null) {
            statMetaData.setStatPackage(new ClientStat.StatPackage());
        }
        statMetaData.getStatPackage().cdnResourceLoadStatEvent = cdnResourceLoadStatEvent;
        ConanLogReporter.logStatEvent(statMetaData);
    }

    /**
     * Maps the type name to a heartbeat number: "MATRIX" gives 16 and "LONGINUS" gives 18. Any
     * other name still reports 0. Nothing is sent when LoggerSingleton.get() returns null.
     */
    @Override
    public void reportHeartBeat(String heartBeatType) {
        int heartBeatTypeValue = 0;
        if (LoggerSingleton.get() != null) {
            if (HEART_BEAT_TYPE_MATRIX.equals(heartBeatType)) {
                heartBeatTypeValue = 16;
            } else if (HEART_BEAT_TYPE_LONGINUS.equals(heartBeatType)) {
                heartBeatTypeValue = 18;
            }
            LoggerSingleton.get().reportHeartBeat(heartBeatTypeValue);
        }
    }

    /**
     * Sets the current page in the logger. The enums are resolved by name and the params JSON is
     * prepared before the page is built and set inside the UI-thread runnable.
     */
    @Override
    public void setCurrentPage(final Auto_Page mPage) {
        final int status = ProtoStringUtil.getEnumValue(ClientEvent.ShowEvent.Status.class, mPage.status());
        final int showType = ProtoStringUtil.getEnumValue(ClientEvent.ShowEvent.ShowType.class, mPage.actionType());
        final int pageType = ProtoStringUtil.getEnumValue(ClientEvent.UrlPackage.PageType.class, mPage.pageType());
        final int category = ProtoStringUtil.getEnumValue(ClientEvent.UrlPackage.Category.class, mPage.category());

        // Params start as an empty object. A non-null params string is parsed, and the logged-in
        // user's id is added under a fixed key. Any failure, such as params "not json", resets
        // them to "{}" without the id.
        JSONObject param = new JSONObject();
        try {
            if (!(mPage.params() == null)) {
                param = new JSONObject(mPage.params());
            }
            if (!TextUtils.isEmpty(LoginManager.getInstance().getKwaiUserId())) {
                JsonHelper.putValue(param, "kuaishou_uid", LoginManager.getInstance().getKwaiUserId());
            }
        } catch (Throwable t) {
            param = new JSONObject();
        }
        JSONObject finalParam = param;
        // A null createDuration becomes 0. The common params come from the one-argument overload,
        // so they carry no entry tag.
        Utils.runOnUiThread(() ->
                LoggerSingleton.get().setCurrentPage(LogPage.builder()
                        .setPage2(TextUtils.sanityCheckNull(mPage.name()))
                        .setCategory(category)
                        .setParams(finalParam.toString())
                        .setContentWrapperString(mPage.details())
                        .setStatus(status)
                        .setShowType(showType)
                        .setExtraName(mPage.identity())
                        .setCoPage(mPage.coPage())
                        .setCreateDuration(Optional.fromNullable(mPage.createDuration()).or(0L))
                        .setCommonParams(getLogCommonParams(mPage.commonParams()))
                        .setPageType(pageType)
                        .build()));
    }

    /**
     * Converts each string map to a map of JSON elements and replaces the custom entry tags of the
     * tag's page with the resulting immutable list.
     */
    @Override
    public void setEntryTag(final Auto_EntryTagHolder entryTagHolder) {
        final Auto_PageTag pageTag = entryTagHolder.pageTag();
        ImmutableList.Builder<ImmutableMap<String, JsonElement>> builder = ImmutableList.builder();

        for (Map<String, String> entry : entryTagHolder.tagMapList()) {
            builder.add(ImmutableMap.copyOf(JsonUtils.convertToJsonElementMap(entry)));
        }
        LoggerSingleton.get().setCustomEntryTag(getActivity(pageTag), AzerothLogAdapter.createILogPage(pageTag), builder.build());
    }

    /**
     * Same conversion as setEntryTag, into a presized mutable list, stored as pending entry tags
     * for the tag's page.
     */
    @Override
    public void setPendingEntryTag(final Auto_EntryTagHolder entryTagHolder) {
        final Auto_PageTag pageTag = entryTagHolder.pageTag();
        final List<ImmutableMap<String, JsonElement>> immutableMapList = new ArrayList<>(entryTagHolder.tagMapList().size());
        for (Map<String, String> stringJsonElementMap : entryTagHolder.tagMapList()) {
            immutableMapList.add(ImmutableMap.copyOf(JsonUtils.convertToJsonElementMap(stringJsonElementMap)));
        }
        LoggerSingleton.get().setPendingEntryTags(getActivity(pageTag), AzerothLogAdapter.createILogPage(pageTag), immutableMapList);
    }

    /**
     * Returns the entry tags the logger holds for this page and page name, copied into a new list
     * and converted to string maps.
     */
    @Override
    public List<Map<String, String>> getEntryTags(Auto_PageTag pageTag, String pageName) {
        return JsonUtils.convertToJsonStringList(new ArrayList<>(LoggerSingleton.get().getEntryTags(getActivity(pageTag), AzerothLogAdapter.createILogPage(pageTag), pageName)));
    }

    /**
     * H5 show path. It builds both the show event and the page tag from the JSON with container
     * "H5", so the params always carry sampleRatio 1 and the page tag is null without "urlPage".
     * It then follows the same flow as the model-based overload, adding an area package from the
     * payload.
     */
    @Override
    public void addElementShowEvent(final Activity activity, final JSONObject jsonObject) {
        final JsonObject jsonObjectData = JsonUtils.convertToGsonJsonObject(jsonObject);
        final Auto_ElementShowEvent elementShowEvent = buildElementShowEvent(activity, jsonObjectData, "H5");
        final Auto_PageTag pageTag = buildPageTag(activity, jsonObjectData, "H5");
        final FeedLogCtx feedLogCtx = getFeedLogCtx(elementShowEvent.commonParams());
        final int eventType = ProtoStringUtil.getEnumValue(ClientEvent.ShowEvent.Type.class, elementShowEvent.type());

        Utils.runOnUiThread(() -> {
            ClientContent.KsOrderInfoPackage ksOrderInfoPackage = OrderInfoParser.parseOrderInfo(TextUtils.sanityCheckNull(elementShowEvent.details()));
            ClientContent.ContentPackage contentPackage = null;
            if (ksOrderInfoPackage != null) {
                contentPackage = new ClientContent.ContentPackage();
                contentPackage.ksOrderInfoPackage = ksOrderInfoPackage;
            }
            PageRecord pageRecord = getPageRecord(pageTag);
            ClientEvent.UrlPackage urlPackage = null;
            ClientEvent.UrlPackage refUrlPackage = null;
            ClientEvent.ElementPackage refElementPackage = null;

            if (pageRecord != null) {
                urlPackage = pageRecord.fromPageRecordToUrlPackage(true);
                updateUrlPackageByPageTag(pageTag, urlPackage);
                refUrlPackage = getReferUrlPackage(pageRecord);
                refElementPackage = getReferElementPackage(pageRecord);
            } else {
                urlPackage = createUrlPackageByPageTag(pageTag);
            }
            final ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = TextUtils.sanityCheckNull(elementShowEvent.action());
            elementPackage.params = TextUtils.sanityCheckNull(elementShowEvent.params());
            ClientEvent.AreaPackage areaPackage = buildAreaPackage(jsonObjectData);
            ConanLogReporter.logElementShowEvent(new ShowMetaData().setLogPage(AzerothLogAdapter.createILogPage(pageTag))
                    .setIsRealTime(isRealtime(elementShowEvent.commonParams()))
                    .setKrnUrlPackage(urlPackage, refUrlPackage, refElementPackage)
                    .setType(eventType)
                    .setElementPackage(elementPackage)
                    .setContentPackage(contentPackage)
                    .setCommonParams(getLogCommonParams(elementShowEvent.commonParams()))
                    .setContentWrapperString(TextUtils.sanityCheckNull(elementShowEvent.details()))
                    .setFeedLogCtx(feedLogCtx)
                    .setAreaPackage(areaPackage));
        });
    }

    /**
     * Resolves the biz name to its CustomStatEventBiz number, which is 0 when empty, and forwards
     * the remaining arguments unchanged.
     */
    @Override
    public void logCustomStatEvent(String key, String value, boolean realtime, String serviceName, String subBiz, String customStatEventBizName) {
        final int customStatEventBizEnumValue = getCustomStatEventBizEnumValue(customStatEventBizName);
        ConanLogReporter.logCustomStatEvent(key, value, realtime, serviceName, subBiz, customStatEventBizEnumValue);
    }

    /**
     * Model-based exception path, run synchronously on the calling thread. It is sampled by the
     * event's ratio, the type is resolved by enum name, and the message is null-sanitized.
     * commonParams must be non-null for the sampling read.
     */
    @Override
    public void addExceptionEvent(Auto_ExceptionEvent exceptionEvent) {
        if (!SampleUtils.sample(exceptionEvent.commonParams().sampleRatio())) {
            Logger.d(TAG, "Drop a ExceptionEvent log, message: " + exceptionEvent.message() + ", sampleRatio: " + exceptionEvent.commonParams().sampleRatio());
            return;
        }
        final ClientEvent.ExceptionEvent logExceptionEvent = new ClientEvent.ExceptionEvent();
        logExceptionEvent.message = TextUtils.sanityCheckNull(exceptionEvent.message());
        logExceptionEvent.type = ProtoStringUtil.getEnumValue(ClientEvent.ExceptionEvent.Type.class, exceptionEvent.type());
        ConanLogReporter.logEvent(logExceptionEvent, isRealtime(exceptionEvent.commonParams()), getLogCommonParams(exceptionEvent.commonParams()));
    }

    /**
     * Copies the transport fields of the params into a logger CommonParams; a null input gives
     * null, and mEntryTag is never set here.
     */
    private CommonParams getLogCommonParams(Auto_CommonParams commonParams) {
        if (commonParams == null) return null;
        CommonParams result = new CommonParams();
        result.mServiceName = commonParams.sdkName();
        result.mSubBiz = commonParams.subBiz();
        result.mNeedEncrypt = commonParams.needEncrypt();
        result.mH5ExtraAttr = commonParams.h5ExtraAttr();
        result.mContainer = commonParams.container();
        return result;
    }

    /**
     * org.json variant: missing keys become empty strings and false, following optString and
     * optBoolean defaults, and a null object gives null. The service name is read from "sdkName".
     */
    private CommonParams getLogCommonParams(JSONObject object) {
        if (object == null) return null;
        CommonParams result = new CommonParams();
        result.mServiceName = object.optString("sdkName");
        result.mSubBiz = object.optString("subBiz");
        result.mNeedEncrypt = object.optBoolean("needEncrypt");
        result.mH5ExtraAttr = object.optString("h5ExtraAttr");
        result.mContainer = object.optString("container");
        return result;
    }

    /**
     * Resource types that are suppressed when CDN reporting is off. These include types 2, 41, 34
     * and 1 from fillCdnResourceLoadStatEvent, so among derived events only type 8 and the unset
     * type 0 still get through.
     */
    private boolean shouldDisableCdnLog(int resourceType) {
        return resourceType == 2
                || resourceType == 41
                || resourceType == 44
                || resourceType == 28
                || resourceType == 45
                || resourceType == 34
                || resourceType == 35
                || resourceType == 1;
    }

    /**
     * Source-retained names of task event types; "USER_OPERATION" is the string that addTaskEvent
     * and addTaskEventFromTransJsonData compare against to pick the click path.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String UNKNOWN_TYPE = "UNKNOWN_TYPE";
        String USER_OPERATION = "USER_OPERATION";
        String STAY_LENGTH_STAT_EVENT = "STAY_LENGTH_STAT_EVENT";
        String BACKGROUND_TASK_EVENT = "BACKGROUND_TASK_EVENT";
    }
}
