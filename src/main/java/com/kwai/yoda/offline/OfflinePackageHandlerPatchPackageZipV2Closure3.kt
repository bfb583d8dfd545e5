/*
 * Consumer that takes an EmptyResponse, not a File, and holds one request's info; it ignores the
 * response and sends "<hyId> patch success." to YodaLogcat.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.leia.response.EmptyResponse
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal class OfflinePackageHandlerPatchPackageZipV2Closure3(private val info: OfflinePackageRequestInfoDB) :
    Consumer<EmptyResponse> {

  override fun accept(response: EmptyResponse) {
    YodaLogcat.i( "${info.hyId} patch success.")
  }
}
