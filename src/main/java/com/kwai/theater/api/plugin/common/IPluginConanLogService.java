/*
 * Logging surface a plugin uses for page tracking and events. It sets the current page and records
 * show, click, task, element, custom, proto and exception events. It builds URL and element
 * packages from a page tag and manages entry tags, which can be set, set as pending, consumed,
 * queried and cleared. It also logs CDN task and cache statistics, heartbeats and custom stat
 * records.
 */
package com.kwai.theater.api.plugin.common;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.kwai.theater.api.plugin.IPluginService;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public interface IPluginConanLogService extends IPluginService {
    /** Azeroth相关 */
    void setCurrentPage(Auto_Page page);

    void addRealShow(String url);

    /**
     * Takes the event as a JSON string together with an activity and common parameters instead of
     * a built event object.
     */
    void addStatEventFromTransJsonData(
            Activity activity, Auto_CommonParams commonParams, String jsonData);

    void addTaskEvent(Auto_TaskEvent taskEvent, Auto_PageTag pageTag);

    /**
     * Task event variant that takes a built task event and page tag plus extra JSON string data.
     */
    void addTaskEventFromTransJsonData(
            Activity activity, Auto_TaskEvent taskEvent, Auto_PageTag pageTag,
            String jsonData);

    /**
     * Both builders take a page tag and an ad flag and return a package object rather than logging
     * it.
     */
    Auto_UrlPackage buildUrlPackage(Auto_PageTag pageTag, boolean isAdUrl);

    Auto_ElementPackage buildElementPackage(Auto_PageTag pageTag, boolean isAdUrl);

    void addElementShowEvent(Auto_ElementShowEvent showEvent, Auto_PageTag pageTag);

    void addCustomEvent(Auto_CustomEvent customEvent);

    void addCustomStatEvent(Auto_CustomStatEvent customStatEvent);

    void addCustomProtoEvent(Auto_CustomProtoEvent customProtoEvent);

    void addExceptionEvent(Auto_ExceptionEvent exceptionEvent);

    void addClick2(String url2);

    /**
     * Raw-string overload of addExceptionEvent: info and cause may be null, stack must not be, and
     * code is an int.
     */
    void addExceptionEvent(@Nullable String info, @Nullable String cause, @NonNull String stack, int code);

    void addElementShowEvent(Activity activity, JSONObject jsonObject);

    /**
     * Both CDN log methods take one pre-formatted log string.
     */
    void logCdnTaskStat(String innerLog);
    void logCdnCacheUsage(String innerLog);

    void setEntryTag(Auto_EntryTagHolder entryTag);

    /**
     * pageTag may be null per the annotation, while the tag string carries no nullability marker.
     */
    void consumeEntryTag(@Nullable Auto_PageTag pageTag, String tag);

    void setPendingEntryTag(Auto_EntryTagHolder entryTag);

    /**
     * Each entry tag comes back as a string-to-string map; this overload takes no page tag or key.
     */
    List<Map<String, String>> getEntryTags();

    /**
     * key is marked non-null and pageTag nullable, so callers without a page tag can still ask.
     */
    boolean isRecordInStack(@Nullable Auto_PageTag pageTag, @NonNull String key);

    List<Map<String, String>> getEntryTags(Auto_PageTag pageTag, String key);

    /**
     * Takes a nullable page tag, the entry tag string and an ad flag.
     */
    void clearEntryTag(@Nullable Auto_PageTag pageTag, String entryTag, boolean isAd);

    void closeCoPage(String innerLog, String outerLog);

    void reportHeartBeat(String decodedInfo);
    void logReport(CdnAcCallBackInfo callBackInfo);
    /**
     * Two overloads share this name: one takes a task id and int error code, the other a success
     * flag, message, elapsed time as a string and client IP.
     */
    void logCustomStatEvent(String type, String operation, String taskId, int errorCode);
    void logCustomStatEvent(String type, String operation, boolean isSuccess, String errorMsg, String elapsedTime, String clientIp);
}
