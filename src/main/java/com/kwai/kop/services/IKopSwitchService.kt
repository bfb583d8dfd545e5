/*
 * Reads config switches by key, either as a value of a given Type or as a raw Gson JsonElement,
 * and registers listeners for changes.
 */
package com.kwai.kop.services

import com.google.gson.JsonElement
import java.lang.reflect.Type

interface IKopSwitchService {
    /**
     * 通过key获取value
     */
    fun <T> getSwitch(key: String, typeOfT: Type, defaultValue: T?): T?


    /**
     * 通过key获取JsonElement
     */
    fun getJsonElement(key: String, defaultValue: JsonElement?): JsonElement?


    /**
     * 监听配置的变化
     */
    fun addObserver(key: String, listener: KopExpConfigChangeListener)


}
