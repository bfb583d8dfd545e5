/*
 * Serves KXB update requests through a Retrofit-generated IUpdateApiService created from the KOP
 * request service's Retrofit instance. Map-based requests get the currently available splits added
 * before they are sent.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.internal.kxb.compatibility.SplitHelper
import com.kwai.kop.services.IKopRequestService
import com.kwai.kop.utils.kopGson
import com.kwai.kxb.network.IUpdateApiService
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.network.model.UpdateResponse
import io.reactivex.Observable
import io.reactivex.Single

internal class KopKxbUpdateApiService(
    private val mKopRequestService: IKopRequestService
) : IUpdateApiService {
    /**
     * Lazy, so getRetrofit is called only on the first update, and the generated service is reused
     * afterwards.
     */
    private val mApiService: IUpdateApiService by lazy {
        mKopRequestService.getRetrofit().create(IUpdateApiService::class.java)
    }

    override fun update(request: Map<String, String>): Observable<UpdateResponse> {
        var finalRequest = request
        // Attach the available splits as JSON when there are any
        SplitHelper.availableSplits.values
            .toList()
            .let {
                // With no splits the original map is sent unchanged. For example, two splits add
                // one "splits" entry holding a two-element JSON array.
                if (it.isNotEmpty()) {
                    val jsonStr = kopGson.toJson(it)
                    // Map plus pair returns a new map, so the caller's map is not modified, and
                    // any existing "splits" key is overwritten.
                    finalRequest = request + ("splits" to jsonStr)
                }
            }
        return mApiService.update(finalRequest)
    }
    override fun update(request: UpdateRequest): Single<UpdateResponse> {
        // The UpdateRequest overload adds nothing and uses the interface's default implementation.
        return super.update(request)
    }
}
