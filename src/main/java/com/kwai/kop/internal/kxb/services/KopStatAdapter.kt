/*
 * Forwards kxb statistic events, key and params string, to the kop EventReporter unchanged.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.services.EventReporter
import com.kwai.kxb.service.StatService

internal class KopStatAdapter(private val mKopStatService: EventReporter) : StatService {
  override fun logEvent(key: String, params: String) {
    mKopStatService.logEvent(key, params)
  }
}
