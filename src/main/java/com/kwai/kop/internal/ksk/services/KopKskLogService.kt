/*
 * Routes ksk log calls to the Kop logger under the fixed tag "ksk", picking the logger method by
 * level.
 */
package com.kwai.kop.internal.ksk.services

import com.kwai.kop.pecan.service.ILogService
import com.kwai.kop.services.IKopLogService

internal class KopKskLogService(private val mKopLogService: IKopLogService) : ILogService {

  override fun log(level: Int, message: String) {
    // Levels 0 to 3 go to v, i, w and e, and any other level is dropped without logging.
    when (level) {
      0 -> mKopLogService.v(TAG, message)
      1 -> mKopLogService.i(TAG, message)
      2 -> mKopLogService.w(TAG, message)
      3 -> mKopLogService.e(TAG, message)
      else -> {
      }
    }
  }

  private companion object {
    const val TAG = "ksk"
  }
}
