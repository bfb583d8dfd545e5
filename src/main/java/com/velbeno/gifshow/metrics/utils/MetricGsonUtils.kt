/*
 * Holds one shared Gson instance, built with HTML escaping turned off, for serializing metric
 * data.
 */
package com.velbeno.gifshow.metrics.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object MetricGsonUtils {
    private val mGson: Gson = GsonBuilder().disableHtmlEscaping().create()

    fun getGson(): Gson {
        return mGson
    }

}
