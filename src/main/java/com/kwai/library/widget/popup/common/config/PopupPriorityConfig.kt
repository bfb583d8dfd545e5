/*
 * Holds config maps of configId to T, one per string key, and records which keys have been filled;
 * a null key always means the empty-string key.
 */
package com.kwai.library.widget.popup.common.config

import android.util.SparseBooleanArray
import androidx.collection.ArrayMap
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

/**
 * 通用配置管理类
 * 可以 继承 实现具体的Config
 * @param T Config 返回结构
 */
@API(level = APIAccessLevel.PUBLIC)
open class PopupPriorityConfig<out T> {

    private lateinit var mFetchedMap: SparseBooleanArray
    private lateinit var mConfigMap: ArrayMap<String, Map<Int, @UnsafeVariance T>>

    init {
        mFetchedMap = SparseBooleanArray()
        mConfigMap = ArrayMap()
    }

    /**
     * The fetched flag is stored under the key's hash code, so keys with equal hash codes share
     * one flag.
     */
    fun isConfigFetched(key: String? = null): Boolean = mFetchedMap[(key ?: "").hashCode()]

    /**
     * Replaces the whole map for the key, not individual entries.
     */
    fun updateConfig(map: Map<Int, @UnsafeVariance T>, key: String? = null) {
        (key ?: "").let { keyWithDefault ->
            mConfigMap.put(keyWithDefault, map)
            mFetchedMap.put(keyWithDefault.hashCode(), true)
        }
    }

    /**
     * Returns null when the key was never updated or its map has no entry for configId.
     */
    open fun getConfigOption(key: String?, configId: Int): @UnsafeVariance T? =
        mConfigMap[key ?: ""]?.get(configId)


}
