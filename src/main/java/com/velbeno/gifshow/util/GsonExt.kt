/*
 * Gson helpers that read JSON into a reified class and write any value to JSON, both defaulting to
 * one shared configured Gson.
 */
package com.velbeno.gifshow.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * json反序列化
 */
inline fun <reified T> fromJson(json: String, gson: Gson = DEFAULT_GSON) : T {
    return gson.fromJson(json, T::class.java)
}

/**
 * json序列化
 */
fun <T> T.toJson(gson: Gson = DEFAULT_GSON): String {
    return gson.toJson(this)
}

/**
 * NaN and infinite numbers are written instead of rejected, and HTML characters such as < and &
 * are left unescaped.
 */
val DEFAULT_GSON: Gson = GsonBuilder()
    .serializeSpecialFloatingPointValues()
    .disableHtmlEscaping()
    .create()
