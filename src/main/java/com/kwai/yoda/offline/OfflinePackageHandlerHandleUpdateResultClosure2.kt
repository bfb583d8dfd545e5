/*
 * RxJava Consumer that, for each NetOfflinePackageInfo it receives, passes only its hyId, inside
 * an update message, to YodaLogcat.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.offline.model.NetOfflinePackageInfo
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object OfflinePackageHandlerHandleUpdateResultClosure2 : Consumer<NetOfflinePackageInfo> {
  override fun accept(info: NetOfflinePackageInfo) {
    YodaLogcat.i("Update offline package info - " + info.hyId)
  }
}
