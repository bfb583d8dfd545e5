/*
 * Stores reader preferences such as font sizes, skin, brightness, page animation, guide flags and
 * keep-screen-on level in one private SharedPreferences file through inherited getters and
 * putters. Each property reads with its own default, so an unset key yields that default.
 * initSharePref must run before getInstance, which otherwise fails on the null instance.
 */
package com.kuaishou.athena.reader_core.config

import android.content.Context

import com.kuaishou.athena.reader_core.utils.SharedPrefUtil

import kotlin.jvm.JvmStatic

/**
 * @desc 缓存阅读器相关配置
 */
class ReaderSharedPrefUtils : SharedPrefUtil() {

    /**
     * Returns -1 when the key has never been written; the caller chooses the key, so each gear is
     * stored under its own key.
     */
    fun getAutoReadSpeedGear(key: String): Int = getInt(key, -1)
    fun setAutoReadSpeedGear(key: String, value: Int) = putInt(key, value)

    val readerPagerAnim: Int
        get() {
        // A stored NONE is rewritten as COVER and COVER is returned, so this never yields no
        // animation; for example, stored 33 saves 35 and returns 35.
        val value = getInt("Reader_Pager_Anim", ReaderConfigWrapper.PAGER_ANIM_COVER)
        return if (value == ReaderConfigWrapper.PAGER_ANIM_NONE) {
            saveReaderPagerAnim(ReaderConfigWrapper.PAGER_ANIM_COVER)
            ReaderConfigWrapper.PAGER_ANIM_COVER
        } else {
            value
        }
    }

    fun saveReaderPagerAnim(value: Int) = putInt("Reader_Pager_Anim", value)
    var fontSize: Int
        get() = getInt("get_font_size", ReaderConfigWrapper.TEXT_SIZE_DEFAULT)
        set(value) = putInt("get_font_size", value)
    var skin: Int
        get() = getInt("skin_type", 1)
        set(value) = putInt("skin_type", value)
    var lastDaySkin: Int
        get() = getInt("last_day_skin_type", -1)
        set(value) = putInt("last_day_skin_type", value)
    var isShowGuide: Boolean
        get() = getBoolean("isShowGuide", false)
        set(isShowGuide) = putBoolean("isShowGuide", isShowGuide)
    var isClassifyTabShowGuide: Boolean
        get() = getBoolean("isClassifyTabShowGuide", false)
        set(isShowGuide) = putBoolean("isClassifyTabShowGuide", isShowGuide)
    var isEyeMaskOn: Boolean
        get() = getBoolean("isEyeMaskOn", false)
        set(isEyeMaskOn) = putBoolean("isEyeMaskOn", isEyeMaskOn)
    var screenLight: Float
        get() = getFloat("screenLight", -1.0f)
        set(screenLight) = putFloat("screenLight", screenLight)
    var lineSpacingMultiplier: Float
        get() = getFloat("lineSpacingMultiplier", 2.1f)
        set(value) = putFloat("lineSpacingMultiplier", value)
    var titleFontSize: Int
        get() = getInt("titleFontSize", ReaderConfigWrapper.TEXT_SIZE_DEFAULT)
        set(titleFontSize) = putInt("titleFontSize", titleFontSize)
    var isUpdateUser: Boolean
        get() = getBoolean("isUpdateUser", false)
        set(isUpdateUser) = putBoolean("isUpdateUser", isUpdateUser)
    var isSingleTouchMode: Boolean
        get() = getBoolean("is_single_touch_mode", false)
        set(value) = putBoolean("is_single_touch_mode", value)

    var enableVolumeTurnPage: Boolean
        get() = getBoolean("enable_volume_turn_page", false)
        set(value) = putBoolean("enable_volume_turn_page", value)

    /**
     * Only the time number is stored; reading maps it back through ReaderKeepScreenOnConfig.get,
     * so unset (-1) or unknown values give Default.
     */
    var keepScreenOnLevel: ReaderKeepScreenOnConfig
        get() = ReaderKeepScreenOnConfig.get(getInt("reader_keep_screen_on_level", -1))
        set(value) = putInt("reader_keep_screen_on_level", value.time)

    var isVoiceShowGuide: Boolean
        get() = isUpdateUser && getBoolean("isVoiceShowGuide", true)
        set(isShowGuide) = putBoolean("isVoiceShowGuide", isShowGuide)

    companion object {

        private var instance: ReaderSharedPrefUtils? = null

        private var SHARE_PREF_FILE: String? = "TyAppPrefs"

        @JvmStatic
        fun getInstance(): ReaderSharedPrefUtils {
            // Throws NullPointerException if initSharePref has not yet succeeded.
            return instance!!
        }

        @JvmStatic
        fun initSharePref(context: Context) {
            // Failures are swallowed and leave instance null; once instance exists, later calls do
            // nothing, even with a different context.
            runCatching {
                if (instance == null) {
                    instance = ReaderSharedPrefUtils()
                    instance?.run {
                        sharedPreferences = context.getSharedPreferences(SHARE_PREF_FILE, Context.MODE_PRIVATE)
                    }
                }
            }
        }
    }
}
