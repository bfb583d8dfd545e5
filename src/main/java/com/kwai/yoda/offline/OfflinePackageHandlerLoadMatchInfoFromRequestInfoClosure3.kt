/*
 * Consumer<EmptyResponse> that ignores the response and sends the fixed text "download success."
 * to YodaLogcat; it holds no state.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.leia.response.EmptyResponse
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object OfflinePackageHandlerLoadMatchInfoFromRequestInfoClosure3 : Consumer<EmptyResponse> {
  override fun accept(response: EmptyResponse) {
    YodaLogcat.i("download success.")
  }
}
