/*
 * Carries one pending database change: a type, plus the records to insert or the unique keys to
 * delete. The persistor uses mergeSuccessfully to fold consecutive actions of the same type into
 * one, appending the other action's records and keys.
 */
package com.velbeno.gifshow.metrics.persistent

import java.util.Collections

/**
 * DB 操作
 */
internal class MetricDBAction {

    var type: Type = Type.Sentinel

    enum class Type {
        Add, Delete, Sentinel
    }

    var metricUniqueKeys: MutableList<Int> = mutableListOf()
        get() = Collections.unmodifiableList(field)

    var metrics: MutableList<MetricDBRecord> = mutableListOf()

    val dbMetrics: List<MetricDBRecord>
        get() {
            return Collections.unmodifiableList(metrics)
        }

    fun mergeSuccessfully(action: MetricDBAction): Boolean {
        // A Sentinel never merges, so it stays a separate queue entry that ends a flush.
        return if (type != Type.Sentinel && action.type != Type.Sentinel && type == action.type) {
            metrics.addAll(action.metrics)
            // getter 返回的是只读视图，需通过 setter 写入合并后的新列表
            metricUniqueKeys = (metricUniqueKeys + action.metricUniqueKeys).toMutableList()
            true
        } else
            false
    }
}
