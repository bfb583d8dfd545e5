/*
 * A pluggable field source that DocsHelper reads from BridgeCenter.config to expand Serializable
 * types.
 */
package com.kwai.bridge.docs

import android.util.Pair

import java.lang.reflect.Field

/**
 *  提供类中可序列化字段的 (序列化名称, 字段) 列表，用于生成文档。
 */
interface SerializableFieldScanner {
    fun getSerializableField(type: Class<*>): List<Pair<String, Field>>
}
