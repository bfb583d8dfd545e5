/*
 * Reads and writes player preferences (danmaku settings, guide and tip flags, playback speed,
 * first-launch state) as typed values in named key-value files. Each named accessor fixes a file,
 * a key and a default, then delegates to the generic get/put helpers at the bottom. Those helpers
 * look up an IKvService from ServiceManager on every call. When no service is registered, reads
 * fall back to the given default and writes do nothing. The same key text in two different files
 * names two separate values.
 */
package com.kwai.kmp.sdk.components.utils

import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.kv.IKvService

object KvUtils {

    /**
     * Danmaku file: the switch and the display settings below share it, so keys must stay unique
     * within it.
     */
    private const val DANMAKU_KV_FILE_NAME = "th_sp_danmaku"

    /**
     * 获取弹幕开关状态
     */
    fun readDanmakuSwitch(): Boolean {
        // Default true: the switch reads as on until saveDanmakuSwitch(false) has been stored.
        return getBoolean(
            DANMAKU_KV_FILE_NAME,
            "sp_key_danmaku_switch", true
        )
    }

    /**
     * 保存弹幕开关状态
     */
    fun saveDanmakuSwitch(checked: Boolean) {
        putBoolean(
            DANMAKU_KV_FILE_NAME,
            "sp_key_danmaku_switch", checked
        )
    }

    //获取弹幕字体相关
    fun readDanmakuFontSize(): Int {
        // This object only reads the font size; the default 1 comes back until some other writer
        // stores the key.
        return getInt(
            DANMAKU_KV_FILE_NAME,
            "sp_key_danmaku_font_size", 1
        )
    }

    fun readDanmakuFontLines(): Int {
        return getInt(
            DANMAKU_KV_FILE_NAME,
            "sp_key_danmaku_font_lines", 0
        )
    }

    /**
     * Default 1.0f is returned when the key is absent or no service is found.
     */
    fun readDanmakuSpeed(): Float {
        return getFloat(
            DANMAKU_KV_FILE_NAME,
            "sp_key_danmaku_speed", 1.0f
        )
    }

    /**
     * Default 100 is returned when nothing is stored.
     */
    fun readDanmakuAlpha(): Int {
        return getInt(
            DANMAKU_KV_FILE_NAME,
            "sp_key_danmaku_alpha", 100
        )
    }
    /**
     * Separate guide file, so its keys cannot clash with the danmaku file's keys.
     */
    private const val GUIDE_KV_FILE_NAME = "th_sp_guide"

    /**
     * 检查是否已展示过弹幕引导
     */
    fun getClickDanmakuGuide(): Boolean {
        // Returns false until saveClickDanmakuGuide has run once; that save only ever writes true,
        // so only remove or clear can reset the flag.
        return getBoolean(
            GUIDE_KV_FILE_NAME,
            "sp_key_danmaku_guide", false
        )
    }

    /**
     * 保存已展示过弹幕引导
     */
    fun saveClickDanmakuGuide() {
        putBoolean(
            GUIDE_KV_FILE_NAME,
            "sp_key_danmaku_guide", true
        )
    }
    private const val COMMON_KV_FILE_NAME = "th_sp_common"
    private const val SPEED_KEY = "th_sp_speed"
    /**
     * Same text as SPEED_KEY, so per-tube keys are the global key with tubeId appended, for
     * example tubeId "42" gives "th_sp_speed42" in the common file.
     */
    private const val SPEED_KEY_PREFIX = "th_sp_speed"

    fun getSpeed(): Float {
        return getFloat(COMMON_KV_FILE_NAME, SPEED_KEY, 1.0f)
    }

    fun saveSpeed(speed: Float) {
        return putFloat(COMMON_KV_FILE_NAME, SPEED_KEY, speed)
    }

    fun getSpeedByTubeId(tubeId: String): Float {
        // A tube with no stored value gets 1.0f, not the global speed from getSpeed.
        return getFloat(COMMON_KV_FILE_NAME, SPEED_KEY_PREFIX + tubeId, 1.0f)
    }

    fun saveSpeedByTubeId(tubeId: String, speed: Float) {
        putFloat(COMMON_KV_FILE_NAME, SPEED_KEY_PREFIX + tubeId, speed)
    }

    /**
     * 是否显示向左滑动的引导提示
     */
    fun isShowSlideLeftGuider(): Boolean {
        // Each guider and tip flag in the common file starts true and turns false through its
        // matching disable method; nothing here sets one back to true.
        return getBoolean(
            COMMON_KV_FILE_NAME,
            "sp_key_guider_slide_left",
            true
        )
    }

    /**
     * 不再显示向左滑动的引导提示
     */
    fun setShowSlideLeftGuiderDisable() {
        putBoolean(
            COMMON_KV_FILE_NAME,
            "sp_key_guider_slide_left",
            false
        )
    }

    /**
     * 是否显示倍速的引导提示
     */
    fun isShowSpeedGuider(): Boolean {
        return getBoolean(
            COMMON_KV_FILE_NAME,
            "sp_key_guider_speed",
            true
        )
    }

    /**
     * 不再显示倍速的引导提示
     */
    fun setShowSpeedGuiderDisable() {
        putBoolean(
            COMMON_KV_FILE_NAME,
            "sp_key_guider_speed",
            false
        )
    }

    /**
     * 是否显示收藏的引导提示
     */
    fun isShowCollectGuider(): Boolean {
        return getBoolean(
            COMMON_KV_FILE_NAME,
            "sp_key_guider_collect",
            true
        )
    }

    /**
     * 不再显示收藏的引导提示
     */
    fun setShowCollectGuiderDisable() {
        putBoolean(
            COMMON_KV_FILE_NAME,
            "sp_key_guider_collect",
            false
        )
    }

    /**
     * 是否显示免费提示
     */
    fun isShowFreeTip(): Boolean {
        return getBoolean(
            COMMON_KV_FILE_NAME,
            "sp_key_free_tip_show",
            true
        )
    }

    /**
     * 不再显示免费提示
     */
    fun setFreeTipDisable() {
        putBoolean(
            COMMON_KV_FILE_NAME,
            "sp_key_free_tip_show",
            false
        )
    }

    /**
     * 首次安装打开
     */
    fun isFirstInstallOpen(): Boolean {
        // Stays true on every launch until setFirstInstallOpen writes false, so the caller must
        // call that once first-launch handling is done.
        return getBoolean(
            COMMON_KV_FILE_NAME,
            "sp_key_first_install_open",
            true
        )
    }

    fun setFirstInstallOpen() {
        putBoolean(
            COMMON_KV_FILE_NAME,
            "sp_key_first_install_open",
            false
        )
    }

    // Looked up by name in the service map; null when missing or of another type
    private val kvService: IKvService?
        get() {
            // This is a fresh map lookup on each access, so a service registered after startup is
            // still found.
            return ServiceManager.serviceMap["IKvService"] as? IKvService
        }

    fun getString(fileName: String, key: String, defValue: String = ""): String {
        // Every reader returns defValue itself when kvService is null.
        return kvService?.getString(fileName, key, defValue) ?: defValue
    }

    fun putString(fileName: String, key: String, value: String) {
        // Without a service this write is dropped with no error; the same holds for every put,
        // remove and clear below.
        kvService?.putString(fileName, key, value)
    }

    fun getInt(fileName: String, key: String, defValue: Int = 0): Int {
        return kvService?.getInt(fileName, key, defValue) ?: defValue
    }

    fun putInt(fileName: String, key: String, value: Int) {
        kvService?.putInt(fileName, key, value)
    }

    /**
     * Default 0 widens to 0L.
     */
    fun getLong(fileName: String, key: String, defValue: Long = 0): Long {
        return kvService?.getLong(fileName, key, defValue) ?: defValue
    }

    fun putLong(fileName: String, key: String, value: Long) {
        kvService?.putLong(fileName, key, value)
    }

    fun getBoolean(fileName: String, key: String, defValue: Boolean = false): Boolean {
        return kvService?.getBoolean(fileName, key, defValue) ?: defValue
    }

    fun putBoolean(fileName: String, key: String, value: Boolean) {
        kvService?.putBoolean(fileName, key, value)
    }

    fun getFloat(fileName: String, key: String, defValue: Float = 0f): Float {
        return kvService?.getFloat(fileName, key, defValue) ?: defValue
    }

    fun putFloat(fileName: String, key: String, value: Float) {
        kvService?.putFloat(fileName, key, value)
    }

    /**
     * Once a key is removed, the named getters above return their built-in defaults for it.
     */
    fun remove(fileName: String, key: String) {
        kvService?.remove(fileName, key)
    }

    fun clear(fileName: String) {
        // Drops every key in one file; clearing "th_sp_common" sends all guider and tip flags back
        // to true and all speeds back to 1.0f.
        kvService?.clear(fileName)
    }
}
