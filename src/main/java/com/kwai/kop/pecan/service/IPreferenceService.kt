/*
 * Key-value store with a setter and getter each for strings, booleans and longs, plus a listing of
 * all keys.
 */
package com.kwai.kop.pecan.service

interface IPreferenceService {
    fun setString(key: String, value: String)

    fun getString(key: String): String

    fun setBool(key: String, value: Boolean)

    fun getBool(key: String): Boolean

    fun setLong(key: String, value: Long)

    fun getLong(key: String): Long

    fun allKeys(): List<String>
}
