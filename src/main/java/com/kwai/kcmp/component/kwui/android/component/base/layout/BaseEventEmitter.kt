/*
 * Keeps listeners per event name and passes emitted data to them. on and off maintain a concurrent
 * map from name to callback list, keeping an entry only while it has a listener, and hasEvent,
 * eventNames and listenerCount read that map.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout

import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

open class BaseEventEmitter {
    private var eventMap: MutableMap<String, MutableList<(Any?) -> Unit>> = ConcurrentHashMap()

    /**
     * 注册事件监听器
     * @param event 事件名称
     * @param callback 回调函数，接收 JSON 字符串或原始数据
     */
    fun on(event: String, callback: (Any?) -> Unit) {
        val callbacks = eventMap.getOrPut(event) { mutableListOf() }
        // Calling on again with the same callback instance adds nothing.
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    /**
     * 移除事件监听器
     * @param event 事件名称
     * @param callback 可选的特定回调函数，为空则移除所有
     */
    fun off(event: String, callback: ((Any?) -> Unit)? = null) {
        if (callback == null) {
            eventMap.remove(event)
        } else {
            val callbacks = eventMap[event]
            callbacks?.remove(callback)
            // Removing the emptied list keeps hasEvent false for an event that has no listeners.
            if (callbacks?.isEmpty() == true) eventMap.remove(event)
        }
    }

    /**
     * 触发事件
     * @param event 事件名称
     * @param data 要传递的数据
     */
    fun <T> emit(event: String, data: T) {
        // Iterates over a copy, so callbacks may call on or off during an emit.
        eventMap[event]?.toList()?.forEach { callback ->
            try {
                // Strings pass through unchanged, null stays null, and anything else becomes Gson
                // JSON; for example, a Map of "a" to 1 arrives as {"a":1}.
                val jsonData = when (data) {
                    is String -> data
                    null -> null
                    else -> GSON.toJson(data)
                }
                callback.invoke(jsonData)
            } catch (e: Exception) {
                // A throwing callback is only logged, and later callbacks still run.
                println("Error in event callback for '$event': ${e.message}")
            }
        }
    }

    /**
     * 获取当前所有事件名称
     */
    fun eventNames(): List<String> = eventMap.keys.toList()

    /**
     * 检查是否有指定事件的监听器
     * @param event 事件名称
     */
    fun hasEvent(event: String): Boolean = eventMap.containsKey(event)

    /**
     * 获取指定事件的监听器数量
     * @param event 事件名称
     */
    fun listenerCount(event: String): Int = eventMap[event]?.size ?: 0

    companion object {
        private val GSON = Gson()
    }
}
