package com.kwai.middleware.skywalker.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 * Builds the middleware's Gson with the adapters that a caller adds for its own response types;
 * defaultGson is the one with none added.
 */
class KwaiGsonBuilder {
    private val builder: GsonBuilder = GsonBuilder()

    fun addCustomAdapter(type: Type, typeAdapter: Any): KwaiGsonBuilder {
        builder.registerTypeAdapter(type, typeAdapter)
        return this
    }

    fun build(): Gson = builder.create()

    companion object {
        @JvmStatic
        val defaultGson: Gson by lazy { KwaiGsonBuilder().build() }
    }
}
