/*
 * Builds TubeEndRecoApiService through NetworkGlobal with "tube" as the second argument; it is the
 * lazy initializer used by TubeEndRecoApiRequest, so normally it runs once.
 */
package com.kwai.theater.component.slide.detail.detail.photo.recommend

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.network.retrofit.NetworkGlobal

object TubeEndRecoApiServiceFactory : Function0<TubeEndRecoApiService> {
    override fun invoke(): TubeEndRecoApiService {
        val result = PatchProxy.apply(this, TubeEndRecoApiServiceFactory::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as TubeEndRecoApiService
        }
        return NetworkGlobal.buildApiService(TubeEndRecoApiService::class.java, "tube")
    }
}
