package com.kwai.kmp.sdk.service.config

import com.kwai.kmp.sdk.service.IBaseService

/**
 * Each typed getter takes a default value, and every getter except getObjectForKey returns a
 * non-null result.
 */
interface IConfigService : IBaseService {
    /**
     * 获取int变量
     * @param key String
     * @param defaultValue Int
     * @return Int
     */
    fun getIntForKey(key: String, defaultValue: Int): Int

    /**
     * 获取long变量
     * @param key String
     * @param defaultValue Long
     * @return Long
     */
    fun getLongForKey(key: String, defaultValue: Long): Long

    /**
     * 获取float变量
     * @param key String
     * @param defaultValue Float
     * @return Float
     */
    fun getFloatForKey(key: String, defaultValue: Float): Float

    /**
     * 获取double变量
     * @param key String
     * @param defaultValue Double
     * @return Double
     */
    fun getDoubleForKey(key: String, defaultValue: Double): Double

    /**
     * 获取true/false变量
     * @param key String
     * @param defaultValue Boolean
     * @return Boolean
     */
    fun getBoolForKey(key: String, defaultValue: Boolean): Boolean

    /**
     * 获取string变量
     * @param key String
     * @param defaultValue String
     * @return String
     */
    fun getStringForKey(key: String, defaultValue: String): String

    /**
     * 获取json变量
     * @param key String
     * @param defaultValue String
     * @return String
     */
    fun getJsonStringForKey(key: String, defaultValue: String): String

    /**
     * 获取Object变量
     * @param key String
     * @return Object?
     */
    fun getObjectForKey(key: String): Any?

    companion object {
        // serviceName is the lookup key. Renaming it breaks service resolution by name.
        val serviceName = "IConfigService"
    }
}
