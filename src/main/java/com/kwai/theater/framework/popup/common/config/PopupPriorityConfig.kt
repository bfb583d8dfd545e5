/*
 * Keeps, per product name, a map from priority type to a config value of type T, and records which
 * products have received a config through updateConfig. A null product name is treated as the
 * empty string in every method, and the fetched flag is keyed by that string's hashCode, so two
 * names with equal hash codes share one flag.
 */
package com.kwai.theater.framework.popup.common.config

import android.util.SparseBooleanArray
import androidx.collection.ArrayMap
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
open class PopupPriorityConfig<T> {
    private var mFetchedMap = SparseBooleanArray()
    private var mConfigMap = ArrayMap<String, Map<Int, T>>()
    /**
     * 是否已经获取到配置
     */
    fun isConfigFetched(
        productName: String? = null
    ): Boolean {
        // A product never passed to updateConfig reads false, because SparseBooleanArray returns
        // false for a missing key.
        return mFetchedMap[(productName ?: "").hashCode()]
    }

    /**
     * 获取指定产品对应的配置项
     * @param productName 产品名
     * @param type 优先级类型
     * @return 配置项
     */
    open fun getConfigOption(
        productName: String?,
        type: Int
    ): T? {
        val configMap: Map<Int, T>? = mConfigMap[productName ?: ""]
        return configMap?.get(type)
    }

    /**
     * 更新配置
     * @param map 配置项（优先级为key，配置项为value）
     * @param productName 产品名
     */
    fun updateConfig(
        map: Map<Int, T>,
        productName: String? = null
    ) {
        val produce = productName ?: ""
        // Replaces any earlier map for the product as a whole rather than merging entries.
        mConfigMap[produce] = map
        mFetchedMap.put(produce.hashCode(), true)
    }

}
