/*
 * Event reporting that only logs each key and params pair through baseLogger().
 */
package com.kwai.kxb.service

/**
 * 默认的数据上报 service，只把上报内容打印到日志
 */
class DefaultSessionService : SessionService {

  override fun logEvent(key: String, params: String) {
    baseLogger().i("[stat] $key -> $params")
  }
}
