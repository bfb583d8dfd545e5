package com.kwai.kop.pecan.service

/**
 * Host-provided key-value storage with typed getters and setters per key.
 */
interface KeyValueService {
    fun getBool(key: String): Boolean
    fun setBool(key: String, value: Boolean)
    fun getLong(key: String): Long
    fun setLong(key: String, value: Long)
    fun getString(key: String): String
    fun setString(key: String, value: String)

    /**
     * 获取当前 KeyValue 支持的所有的 Key
     *
     * @return KeyValue 支持的所有的 Key
     */
    fun allKeys(): List<String>
}
