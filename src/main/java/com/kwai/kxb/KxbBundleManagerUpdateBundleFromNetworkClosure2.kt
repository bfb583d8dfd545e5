package com.kwai.kxb

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import com.kwai.kxb.update.model.UpdateBundleInfo
import io.reactivex.functions.Function

/**
 * Takes the first bundle of a network response; an empty response is reported as an error.
 */
internal object KxbBundleManagerUpdateBundleFromNetworkClosure2 : Function<UpdateBundleInfo, KxbBundleInfo> {
  override fun apply(t: UpdateBundleInfo): KxbBundleInfo {
    // Checked first because first() below would otherwise throw a less useful error.
    if (t.bundles.isEmpty()) {
      // The raw response is attached to the exception so the empty reply can be inspected by
      // whoever handles the error.
      throw KxbException(KxbExceptionCode.RESPONSE_ERROR, "request success but empty").apply {
        rawResponse = t.rawResponse
      }
    }
    // Only the first bundle is used; any further bundles in the response are ignored.
    return KxbBundleInfo(t.bundles.first(), "NETWORK")
  }
}
