/*
 * Logs patch success for the request's hyId on each EmptyResponse it receives; the response's
 * content is not read.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.leia.response.EmptyResponse
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer

class PatchSuccessConsumer(private val requestInfo: OfflinePackageRequestInfo) : Consumer<EmptyResponse> {

  override fun accept(t: EmptyResponse) {
    YodaLogger.info("${requestInfo.hyId} patch success.")
  }

}
