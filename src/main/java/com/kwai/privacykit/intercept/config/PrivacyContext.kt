package com.kwai.privacykit.intercept.config

import com.kwai.privacykit.intercept.utils.PrivacyThreadUtils

interface PrivacyContext {
    /**
     * 是否同意了隐私协议
     *
     * @return true 同意了，false 未同意
     */
    val isAgreedPrivacyLicense: Boolean

    /**
     * 是否开启限流
     *
     * @return true 为开启，false 为不开启
     */
    val isLimiterEnable: Boolean
        get() = false

    /**
     * 是否自定义白名单
     *
     * @return true 为白名单，false 为不是白名单
     */
    fun isHintWhiteList(
            permission: String,
            function: String,
            condition: String,
            allowExecute: Boolean
    ): Boolean? {
        // Null means no custom whitelist verdict, so the caller falls back to its own rules.
        return null
    }

    /**
     * 存储限流统计数据间隔ms
     *
     * @return 存储间隔
     */
    val limiterStoreInterval: Long
        get() = 5000L

    /**
     * 获取sharePreference、mmkv等本地配置，非必须
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return 值
     */
    fun getStringFromSp(key: String, defaultValue: String?): String?

    /**
     * 缓存字节码插桩数据，非必须
     *
     * @param key   key
     * @param value value
     */
    fun saveStringToSp(key: String, value: String?)

    /**
     * 在子线程中执行 Runnable
     */
    fun runOnWorkThread(runnable: Runnable, delayMs: Long) {
        // Defaults to the library thread helper; override to route work onto the app's own
        // executor, for example limiter saves every limiterStoreInterval, 5000 ms by default.
        PrivacyThreadUtils.runOnWorkThread(runnable, delayMs)
    }
}
