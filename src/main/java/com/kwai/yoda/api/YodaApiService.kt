package com.kwai.yoda.api

import com.kwai.middleware.azeroth.net.response.AzerothResponse
import com.kwai.yoda.offline.model.OfflinePackageResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The SDK's server API. */
interface YodaApiService {

  /**
   * Asks which offline packages to fetch, given the packages the app holds (`packageList`, JSON)
   * and whether the phone is a low-end one or recovering from a crash.
   */
  @FormUrlEncoded
  @POST("yoda/offline/packages")
  fun getOfflinePackageUpdate(
      @Field("isLowPhone") isLowPhone: Boolean,
      @Field("isCrashFailOver") isCrashFailOver: Boolean,
      @Field("packageList") packageList: String
  ): Observable<AzerothResponse<OfflinePackageResponse>>
}
