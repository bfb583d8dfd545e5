package com.kwai.kop.internal.ksk.services

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.kwai.kop.services.IKopSwitchService
import com.kwai.kop.services.KopExpConfigChangeListener
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Type

class KopKskSwitchServiceTest {

  /** A plain string switch reaches KSK as its value, without JSON quote marks. */
  @Test
  fun stringSwitchIsReturnedWithoutQuotes() {
    val switches = object : IKopSwitchService {
      override fun <T> getSwitch(key: String, typeOfT: Type, defaultValue: T?): T? = defaultValue
      override fun getJsonElement(key: String, defaultValue: JsonElement?): JsonElement? =
          JsonPrimitive("fast")
      override fun addObserver(key: String, listener: KopExpConfigChangeListener) {}
    }
    assertEquals("fast", KopKskSwitchService(switches).getString("mode", "slow"))
  }
}
