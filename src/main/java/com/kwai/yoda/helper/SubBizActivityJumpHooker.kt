/*
 * Picks the Activity class a URL should open in, by reading the URL's "bizContainer" query
 * parameter and looking it up first in the remote switch map and then in the local map filled by
 * addSubBizMap. jumpSubBizActivity points the caller's intent at that class and starts it, while
 * getJumpActivity only returns the class. Lookup gives null, meaning no jump, when the current
 * activity already has the configured name. Class names become Class objects through the provider
 * in Yoda's config.
 */
package com.kwai.yoda.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.skywalker.ext.nullIfEmpty
import com.kwai.yoda.Yoda
import com.kwai.yoda.kernel.debug.YodaLogcat

/**
 * to separate different sub biz into different container configured in the remote switch or localSubBizMap
 * EXAMPLE: {"a_sub_biz":"com.kwai.xxx.XXXActivity"}
 */
class SubBizActivityJumpHooker {
    companion object {
        private const val TAG = "SubBizActivityJumpHooker"
        private const val YODA_BIZ_CONTAINER_CONFIG = "yoda_biz_container_config"
        private const val PARAM_BIZ_CONTAINER = "bizContainer"
    }

    // optional, to separate different sub biz into different container configured in localSubBizMap
    private val localSubBizMap = LinkedHashMap<String, String>()

    /**
     * The remote map is checked first, and a remote name equal to curClassName ends the lookup
     * with null without trying the local map. Example: remote {"a":"p.A"} with current "p.A" gives
     * null.
     */
    private fun getMatchActivityClazz(subBiz: String?, curClassName: String?): Class<out Activity>? {
        val mapType = TypeToken.getParameterized(Map::class.java, String::class.java, String::class.java).type
        var matchActivityName = getMatchActivityFromMap(
            subBiz,
            Azeroth2.switch
                ?.getValue<Map<String, String>>(
                    key = YODA_BIZ_CONTAINER_CONFIG,
                    type = mapType,
                    def = LinkedHashMap<String, String>()
                )
        )
        // no jump when the current activity already is the one configured remotely
        if (!needJump(curClassName, matchActivityName)) {
            return null
        }

        var matchActivityClazz = invokeSubBizActivityClazz(matchActivityName)
        // remote config hit
        if (matchActivityClazz != null) {
            return matchActivityClazz
        }

        // Reached only when the remote map had no usable name or that name did not load as an
        // Activity class.
        matchActivityName = getMatchActivityFromMap(subBiz, localSubBizMap)
        // no jump when the current activity already is the one from localSubBizMap
        if (!needJump(curClassName, matchActivityName)) {
            return null
        }

        matchActivityClazz = invokeSubBizActivityClazz(matchActivityName)
        return matchActivityClazz
    }

    /**
     * get match subBizActivity Name from subBizMap due to url param
     * @param subBiz
     * @return subBizActivityName?
     */
    private fun getMatchActivityFromMap(subBiz: String?, subBizMap: Map<String, String>?): String? {
        // A null or empty subBiz, or a missing map, means no match.
        if (subBiz.isNullOrEmpty() || null == subBizMap) {
            return null
        }

        return subBizMap[subBiz]?.nullIfEmpty()
    }

    /**
     * use the configured NewClassMethodProvider to new activity class object
     * @param subBizActivityName
     * @return Class<out Activity>?
     */
    private fun invokeSubBizActivityClazz(subBizActivityName: String?): Class<out Activity>? {
        var subBizActivityClazz: Class<out Activity>? = null
        // asSubclass throws when the created class is not an Activity, and that error is only
        // logged, so the method returns null. A missing config or provider also gives null.
        try {
            subBizActivityClazz = subBizActivityName?.let {
                Yoda.get().config?.mNewClassMethodProvider?.createNewClass(it)?.asSubclass(Activity::class.java)
            }
        } catch (e: Throwable) {
            YodaLogcat.i(TAG, "get match activity class from map fail, e:$e")
        }
        return subBizActivityClazz
    }

    /**
     * An unknown current class always counts as a jump. Otherwise any difference counts, including
     * a null target name, so a remote miss still falls through to the local map.
     */
    private fun needJump(curClassName: String?, subBizActivityName: String?): Boolean {
        return if (curClassName.isNullOrEmpty()) {
            true
        } else curClassName != subBizActivityName
    }

    fun addSubBizMap(subBizList: Map<String, String>) {
        // Entries for a key that already exists overwrite the earlier value.
        localSubBizMap.putAll(subBizList)
    }

    fun jumpSubBizActivity(activity: Activity?, url: String?, intent: Intent?): Boolean {
        if (null == activity || null == intent || url.isNullOrEmpty()) {
            return false
        }

        val subBizActivityClazz = getJumpActivity(url, activity.componentName?.className)
        return if (subBizActivityClazz != null) {
            YodaLogcat.i(TAG, "jumpSubBizActivity clazz: ${subBizActivityClazz.name}")
            // The caller's intent is reused with its component replaced. Returning true tells the
            // caller the jump was handled.
            intent.setClass(activity, subBizActivityClazz)
            activity.startActivity(intent)
            true
        } else {
            false
        }
    }

    fun getJumpActivity(url: String?, curClassName: String?): Class<out Activity>? {
        if (url.isNullOrEmpty()) {
            return null
        }

        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "parse subBiz fail")
            return null
        }

        return getJumpActivity(uri, curClassName)
    }

    fun getJumpActivity(uri: Uri?, curClassName: String?): Class<out Activity>? {
        if (uri == null) {
            return null
        }

        // An exception here becomes "", which getMatchActivityFromMap treats as no match.
        val subBiz = try {
            uri.getQueryParameter(PARAM_BIZ_CONTAINER)
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "getQueryParameter fail")
            ""
        }

        return getMatchActivityClazz(subBiz, curClassName)
    }
}
