/*
 * Policy lookup with no remote source: each switch read is logged through baseLogger(), and the
 * caller's fallback element or value is returned unchanged.
 */
package com.kwai.kxb.service

import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * 默认的策略控制 service，打印日志后直接返回传入的 fallback 值
 */
class DefaultPolicyService : PolicyService {

  override fun getSwitchElement(key: String, element: JsonElement?): JsonElement? {
    baseLogger().i("[switch] $key -> $element")
    return element
  }

  override fun <T> getSwitchValue(key: String, typeOfT: Type, value: T?): T? {
    baseLogger().i("[switch] $key -> $value")
    return value
  }
}
