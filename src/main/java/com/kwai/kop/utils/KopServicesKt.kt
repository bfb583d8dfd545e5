/*
 * Hands out shared instances, each built on first use by Kotlin's synchronized lazy and then
 * reused on every later call.
 */
package com.kwai.kop.utils

import com.google.gson.Gson
import com.kwai.kop.Kop
import com.kwai.kop.services.JsonConfigSource
import com.kwai.kop.services.KopLogger

private val gsonLazy: Lazy<Gson> = lazy { Gson() }
/**
 * Kop's config is read only on the first call, so Kop must be set up by then, and later config
 * changes are not picked up.
 */
private val logLazy: Lazy<KopLogger> = lazy { Kop.getInstance().kopConfig.logger }
private val switchLazy: Lazy<JsonConfigSource> = lazy { Kop.getInstance().kopConfig.jsonConfig }

fun getKopGson(): Gson {
    return gsonLazy.value
}

fun getKopLog(): KopLogger {
    return logLazy.value
}

fun getKopSwitch(): JsonConfigSource {
    return switchLazy.value
}
