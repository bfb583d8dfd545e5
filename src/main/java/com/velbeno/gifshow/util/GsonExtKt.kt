/*
 * Converts objects to and from JSON, using DEFAULT_GSON unless a caller passes its own Gson.
 */
package com.velbeno.gifshow.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Writes NaN and Infinity instead of throwing, and keeps HTML characters unescaped.
 */
val DEFAULT_GSON: Gson = GsonBuilder()
    .serializeSpecialFloatingPointValues()
    .disableHtmlEscaping()
    .create()

inline fun <reified T> fromJson(json: String, gson: Gson = DEFAULT_GSON): T {
    return gson.fromJson(json, T::class.java)
}

fun <T> T.toJson(gson: Gson = DEFAULT_GSON): String = gson.toJson(this)
