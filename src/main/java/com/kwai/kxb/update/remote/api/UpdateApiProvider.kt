/*
 * Builds the bundle list for an update request and sends the request through updateApiService,
 * wrapping the reply with the request and the sub-bundle map in an ApiPassport. Every method
 * except getRequestMode first asks PatchProxy under its own string key, and returns the proxy's
 * result whenever that result is supported, skipping its own body. updateInternal takes an already
 * built UpdateRequest and logs it just before the network call.
 */
package com.kwai.kxb.update.remote.api

import com.google.gson.Gson
import com.kwai.kxb.PlatformType
import com.kwai.kxb.network.model.RequestBundleInfo
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.service.updateApiService
import com.kwai.kxb.storage.BundleEntity
import com.kwai.robust.PatchProxy
import io.reactivex.Single

open class UpdateApiProvider() {

  private fun logRequestInfo(request: UpdateRequest) {
    if (PatchProxy.isSupport(
        UpdateApiProvider::class.java
      ) && PatchProxy.proxyVoid(arrayOf<Any>(request), this, UpdateApiProvider::class.java, "2")
    ) {
      return
    }
    // Serialising the whole request to JSON happens only when ExpConfig turns request logging on.
    if (ExpConfig.isLogNetRequestEnabled().not()) {
      return
    }
    kxbLog.w("update request: ${Gson().toJson(request)}")
  }

  fun buildRequestBundleInfo(
    bundlesInDb: List<BundleEntity>
  ): List<RequestBundleInfo>? {
    if (PatchProxy.isSupport(
        UpdateApiProvider::class.java
      )
    ) {
      val proxyResult =
        PatchProxy.proxy<List<RequestBundleInfo>?>(
          arrayOf<Any>(bundlesInDb), this,
          UpdateApiProvider::class.java, "3"
        )
      if (proxyResult.isSupported) {
        return proxyResult.result
      }
    }
    // Keying by bundleId keeps only the last entry per id, so [A v1, A v2] gives a single A v2
    // entry.
    val bundleInfosMap = mutableMapOf<String, RequestBundleInfo>()
    bundlesInDb.forEach {
      bundleInfosMap[it.bundleId] =
        RequestBundleInfo(
          it.bundleId,
          it.versionCode,
          // 1 when the bundle has sub bundles, otherwise not sent
          if (it.subBundles.isNotEmpty()) 1 else null,
          it.installDirPath
        )
    }
    val fullBundle = bundleInfosMap.values.toList()
    // No bundles in the database yields null, not an empty list.
    val fullBundleForRequest = if (fullBundle.isNotEmpty()) fullBundle else null
    return fullBundleForRequest
  }

  fun updateInternal(
    request: UpdateRequest,
    bundlesHasSub: Map<PlatformType, List<BundleEntity>>
  ): Single<ApiPassport> {
    if (PatchProxy.isSupport(
        UpdateApiProvider::class.java
      )
    ) {
      val proxyResult =
        PatchProxy.proxy<Single<ApiPassport>>(
          arrayOf<Any>(request, bundlesHasSub),
          this, UpdateApiProvider::class.java, "1"
        )
      if (proxyResult.isSupported) {
        return proxyResult.result
      }
    }
    logRequestInfo(request)
    // Only a successful reply is mapped; a service error passes through the Single unchanged.
    return updateApiService.update(request).map {
      ApiPassport(
        request,
        it,
        bundlesHasSub
      )
    }
  }

  /**
   * A full update maps to mode 0 and a partial one to mode 1.
   */
  fun getRequestMode(updateAll: Boolean): Int {
    return if (updateAll) {
      0
    } else {
      1
    }
  }
}
