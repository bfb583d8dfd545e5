/*
 * Declares the Retrofit endpoint that posts form-encoded string fields to the settings path and
 * returns the raw response body.
 */
package com.kwai.kop.internal.ksk.services

import com.velbeno.retrofit.RetrofitSchedulerPolicy
import com.velbeno.retrofit.SchedulerPolicy
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IKskUpdateApiService {

  @RetrofitSchedulerPolicy(policy = SchedulerPolicy.ORIGINAL_SCHEDULER)
  @FormUrlEncoded
  @POST("/rest/zt/appsupport/settings")
  fun update(@FieldMap request: Map<String, String>): Observable<ResponseBody>

}
