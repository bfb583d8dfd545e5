/*
 * Holds one lazily built TubeEndRecoApiService: the first apiService read runs
 * TubeEndRecoApiServiceFactory, and later reads reuse it unless the PatchProxy hook supplies
 * another.
 */
package com.kwai.theater.component.slide.detail.detail.photo.recommend

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object TubeEndRecoApiRequest {
    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first reads still build only one
     * service.
     */
    private val apiServiceLazy: Lazy<TubeEndRecoApiService> = lazy(TubeEndRecoApiServiceFactory)

    val apiService: TubeEndRecoApiService
        get() {
            val result = PatchProxy.apply(this, TubeEndRecoApiRequest::class.java, "1")
            if (result !== PatchProxyResult::class.java) {
                return result as TubeEndRecoApiService
            }
            return apiServiceLazy.value
        }
}
