/*
 * Routes JSON commands from a JS bridge to the entry-tag operations of the shared Azeroth logger.
 * handleJSInterfaceParams parses a string of the form {"type": ..., "params": {...}} and picks
 * set, consume, clear or get by "type". Each of those calls Azeroth.get().logger and then returns
 * the logger's current entry-tag list, so the caller always sees the state after the attempt.
 * Every level catches its own exceptions and logs them. It rethrows only when mThrowException is
 * set; otherwise the failure is swallowed and a list is still returned.
 */
package com.kwai.middleware.azeroth.logger

import android.app.Activity
import android.util.Log

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.utils.CommonUtils
import com.kwai.middleware.azeroth.utils.JsonUtils

/**
 * @desc JsBridge EntryTag 数据桥接
 */
class JsBridgeEntryTagHelper {
    companion object {
        const val TAG = "JsBridgeEntryTagHelper"
    }
    /**
     * When true, every catch block below rethrows after logging. When false, errors are hidden
     * from the caller.
     */
    private var mThrowException: Boolean
    private var mContainer: String

    /**
     * 供SDK使用，异常先吞掉对宿主无影响，debug下会抛出
     */
    constructor() {
        // The SDK constructor ties rethrowing to Azeroth's debug mode, so failures surface in
        // debug builds and are swallowed otherwise.
        val azeroth = Azeroth.get()
        mThrowException = azeroth.isDebugMode()
        mContainer = "H5"
    }

    /**
     * 供App使用，设置是否吞掉异常
     */
    constructor(throwException: Boolean, container: String) {
        this.mThrowException = throwException
        this.mContainer = container
    }

    fun handleJSInterfaceParams(activity: Activity?, params: String?): List<Map<String, JsonElement>> {
        return handleJSInterfaceParams( activity, params, false);
    }

    /**
     * Example: {"type":"clearEntryTag","params":{"subPage":"a"}} goes to clearEntryTag. A missing
     * "params" raises NullPointerException for the first three types, and an unknown type raises
     * IllegalArgumentException; both are caught below. getEntryTags ignores "params".
     */
    fun handleJSInterfaceParams(activity: Activity?, params: String?, isEmbed: Boolean): List<Map<String, JsonElement>> {
        try {
            val element = JsonUtils.JSON_PARSER.parse(params);
            // Input that is not a JSON object, such as an array, throws here and is handled by the
            // catch below.
            val jsonObject: JsonObject = element.getAsJsonObject();
            val type = JsonUtils.optString(jsonObject, "type", "");
            val jsonElement = JsonUtils.optElement(jsonObject, "params");
            when (type) {
                "setPendingEntryTag" -> {
                    if (jsonElement != null) {
                        return setPendingEntryTag(activity, jsonElement);
                    }
                    throw NullPointerException();
                }
                "consumeEntryTag" -> {
                    if (jsonElement != null) {
                        return consumeEntryTag(activity, jsonElement);
                    }
                    throw NullPointerException();
                }
                "clearEntryTag" -> {
                    if (jsonElement != null) {
                        return clearEntryTag(activity, jsonElement);
                    }
                    throw NullPointerException();
                }
                "getEntryTags" -> {
                    return getEntryTags();
                }
                else -> {
                    throw IllegalArgumentException("type don't exist mapping");
                }
            }
        } catch (e: Exception) {
            // When the flag is set, an exception rethrown by a handler method is caught here too.
            // It is logged a second time and then rethrown again.
            Azeroth2.debugger.e(e);
            if (mThrowException) {
                throw e;
            }
        }
        // This is reached only after a swallowed failure, so the caller gets an empty list rather
        // than the logger's state.
        return listOf()
    }

    /**
     * 设置待注册的EntryTag
     */
    fun setPendingEntryTag(
        activity: Activity?,
        params: JsonElement,
    ): List<Map<String, JsonElement>> {
        try {
            // "params" must be a JSON object, and its "entryTag" member is expected to be an
            // object of key to JSON value.
            val jsonObj = params.getAsJsonObject()
            val entryTag = JsonUtils.optElement(jsonObj, "entryTag")
            val entryTagMap =
                CommonUtils.GSON.fromJson<Map<String, JsonElement>>(
                    entryTag,
                    object : TypeToken<Map<String, JsonElement>?>() {}.type
                )
            val azeroth = Azeroth.get()
            // Only stores a pending tag, keyed by the page tag built from the same params. Nothing
            // is consumed here.
            azeroth.logger.setPendingEntryTag(
                EntryTagHolder.builder()
                    .pageTag(JsBridgeLogger.buildPageTag(activity, jsonObj))
                    .addTagMap(entryTagMap)
                    .build()
            )
        } catch (e: Exception) {
            val azeroth = Azeroth.get()
            if (azeroth.isDebugMode()) {
                Log.e(TAG, "", e)
            }
            if (mThrowException) {
                throw e
            }
        }
        // Runs whether or not the store succeeded, so a swallowed error still returns the existing
        // tags.
        val azeroth = Azeroth.get()
        return azeroth.logger.getEntryTags()
    }

    /**
     * 消耗协议参数
     */
    fun consumeEntryTag(activity: Activity?, jsonElement: JsonElement): List<Map<String, JsonElement>> {
        try {
            val jsonObj = jsonElement.getAsJsonObject();
            val pageTag = JsBridgeLogger.buildPageTag(activity, jsonObj);
            // An absent "subPage" is passed on as an empty string.
            val optString = JsonUtils.optString(jsonObj, "subPage", "");
            val azeroth = Azeroth.get()
            azeroth.getLogger().consumeEntryTag(pageTag, optString);
        } catch (e: Exception) {
            val azeroth = Azeroth.get()
            if (azeroth.isDebugMode()) {
                Log.e(TAG, "", e)
            }
            if (mThrowException) {
                throw e
            }
        }
        val azeroth = Azeroth.get()
        return azeroth.getLogger().getEntryTags();
    }

    /**
     * 清理某个path下的渠道参数
     */
    fun clearEntryTag(activity: Activity?, jsonElement: JsonElement): List<Map<String, JsonElement>> {
        try {
            val jsonObj = jsonElement.getAsJsonObject();
            val pageTag = JsBridgeLogger.buildPageTag(activity, jsonObj);
            val subPage = JsonUtils.optString(jsonObj, "subPage", "");
            // An absent "containSelf" defaults to false.
            val containSelf = JsonUtils.optBoolean(jsonObj, "containSelf", false);
            val azeroth = Azeroth.get()
            azeroth.getLogger().clearEntryTag(pageTag, subPage, containSelf);
        } catch (e: Exception) {
            val azeroth = Azeroth.get()
            if (azeroth.isDebugMode()) {
                Log.e(TAG, "", e)
            }
            if (mThrowException) {
                throw e
            }
        }
        val azeroth = Azeroth.get()
        return azeroth.getLogger().getEntryTags();
    }

    /**
     * 获取渠道参数
     */
    fun getEntryTags(): List<Map<String, JsonElement>> {
        // Unlike the other operations, a swallowed failure here returns an empty list, because the
        // logger itself is what failed.
        try {
            val azeroth = Azeroth.get()
            return azeroth.logger.getEntryTags();
        } catch (e: Exception) {
            val azeroth = Azeroth.get()
            if (azeroth.isDebugMode()) {
                Log.e(TAG, "", e)
            }
            if (mThrowException) {
                throw e
            }
        }
        return listOf();
    }

}
