/*
 * Typed put and get pairs for a key-value store in which every read, write and removal is scoped
 * by a file name plus a key, and each getter takes a caller-supplied default.
 */
package com.kwai.kmp.sdk.service.kv

import com.kwai.kmp.sdk.service.IBaseService

interface IKvService : IBaseService {

    fun putInt(fileName: String, key: String, value: Int)
    fun putLong(fileName: String, key: String, value: Long)
    fun putFloat(fileName: String, key: String, value: Float)
    fun putBoolean(fileName: String, key: String, value: Boolean)
    fun putString(fileName: String, key: String, value: String)

    fun getInt(fileName: String, key: String, defValue: Int): Int
    fun getLong(fileName: String, key: String, defValue: Long): Long
    fun getFloat(fileName: String, key: String, defValue: Float): Float
    fun getBoolean(fileName: String, key: String, defValue: Boolean): Boolean
    fun getString(fileName: String, key: String, defValue: String): String
    fun remove(fileName: String, key: String)
    fun clear(fileName: String)

    companion object {
        // Unlike the other service names here, this one is const, so Java sees it as a static
        // field on the interface.
        const val serviceName = "IKvService"
    }
}
