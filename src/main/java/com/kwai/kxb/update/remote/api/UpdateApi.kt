/*
 * Sends a bundle update request through the update API service. It turns the single response into
 * an ApiPassport that holds the original request, the response and the sub-bundle map. update2
 * logs the request first, then maps the response through UpdateMapper, so the passport pairs both
 * sides of one exchange. toBundleModels turns stored bundle entities into NetworkSubBundle
 * entries, and getUpdateFlag turns a boolean into a numeric flag.
 */
package com.kwai.kxb.update.remote.api

import com.google.gson.Gson
import com.kwai.kxb.network.model.NetworkRequest
import com.kwai.kxb.network.model.NetworkResponse
import com.kwai.kxb.network.model.NetworkSubBundle
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.logger
import com.kwai.kxb.service.updateApiService
import com.kwai.kxb.storage.BundleEntity
import io.reactivex.Single
import io.reactivex.functions.Function

open class UpdateApi {
    fun update2(
        request: NetworkRequest, bundlesHasSub: Map<com.kwai.kxb.PlatformType, List<BundleEntity>>
    ): Single<ApiPassport> {
        logRequest(request)
        return updateApiService()
            .update(request)
            .map(UpdateMapper(request, bundlesHasSub))
    }

    fun logRequest(request: NetworkRequest) {
        // Skips the Gson serialization of the whole request when logging is off.
        if (!ExpConfig.isLogEnabled()) {
            return
        }

        logger().e("update request: " + Gson().toJson(request))
    }

    class UpdateMapper(
        private val request: NetworkRequest, private val bundlesHasSub: Map<com.kwai.kxb.PlatformType, List<BundleEntity>>
    ) :
        Function<NetworkResponse, ApiPassport> {
        override fun apply(it: NetworkResponse): ApiPassport {
            return ApiPassport(request, it, bundlesHasSub)
        }
    }


    fun toBundleModels(bundlesInDb: List<BundleEntity>): List<NetworkSubBundle>? {
        // associateBy keeps the last entity for each name, so duplicate names collapse into one
        // entry; hasSub is 1 when the bundle has sub-bundles and null otherwise.
        val batchBundles = bundlesInDb
            .associateBy { it.name }
            .mapValues { (_, bundle) ->
                NetworkSubBundle(
                    name = bundle.name,
                    version = bundle.versionCode,
                    hasSub = if (bundle.subBundles.isNotEmpty()) 1 else null,
                    md5 = bundle.path
                )
            }
            .values.toList()

        // An empty input gives null rather than an empty list.
        return batchBundles.ifEmpty { null }
    }

    fun getUpdateFlag(updateAll: Boolean): Int {
        // true maps to 0 and false maps to 1.
        return if (updateAll) 0 else 1
    }
}
