package com.kwai.kxb

import com.google.gson.JsonElement
import com.kwai.kxb.service.ExpConfigChangeListener
import com.kwai.kxb.service.kxbLog
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * Caches switch values by key and keeps them updated when the switch service reports a change.
 */
internal object ExpConfigCache {

  private val mExpConfigCacheMap = ConcurrentHashMap<String, Any>()

  private val mObservedKeys = ConcurrentHashMap.newKeySet<String>()

  /**
   * Any parse failure, or a null result from Gson, yields defaultValue instead of throwing.
   */
  internal fun <T> fromJson(element: JsonElement?, typeOfT: Type, defaultValue: T): T {
    return try {
      Kxb.gson.fromJson<T>(element, typeOfT)
    } catch (e: Throwable) {
      kxbLog.w("parse exp config failed", e)
      null
    } ?: defaultValue
  }

  internal inline fun <reified T : Any> getSwitch(key: String, typeOfT: Type, defaultValue: T): T {
    val cached = mExpConfigCacheMap[key]
    // A cached value of another type is ignored and fetched again
    if (cached is T) {
      return cached
    }
    val switchService = KxbManager.kxbConfig.switchService
    // A null from the switch service falls back to defaultValue, so the cache never holds null
    // from here.
    val value = switchService.getSwitch(key, typeOfT, defaultValue) ?: defaultValue
    mExpConfigCacheMap[key] = value
    // One observer is registered per key, and every later change overwrites
    // the cached value.
    if (mObservedKeys.add(key)) {
      switchService.addObserver(key, object : ExpConfigChangeListener {
        override fun onConfigChanged(element: JsonElement?) {
          kxbLog.i("exp config for $key changed, new config is ${element}")
          val newValue = fromJson(element, typeOfT, defaultValue)
          mExpConfigCacheMap[key] = newValue
        }
      })
    }
    return value
  }

}
