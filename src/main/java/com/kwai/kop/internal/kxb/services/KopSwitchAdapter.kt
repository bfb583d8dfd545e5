/*
 * Answers kxb switch lookups from a kop JsonConfigSource. Raw JSON reads go to getJson and typed
 * reads go to getTyped, and each call passes the caller's default along.
 */
package com.kwai.kop.internal.kxb.services

import com.google.gson.JsonElement
import com.kwai.kop.services.JsonConfigSource
import com.kwai.kxb.service.SwitchService
import java.lang.reflect.Type

internal class KopSwitchAdapter(private val mKopSwitchService: JsonConfigSource) : SwitchService {
  override fun getJson(key: String, defaultValue: JsonElement?): JsonElement? {
    return mKopSwitchService.getJson(key, defaultValue)
  }

  override fun <T> getValue(key: String, typeOfT: Type, defaultValue: T?): T? {
    return mKopSwitchService.getTyped(key, typeOfT, defaultValue)
  }
}
