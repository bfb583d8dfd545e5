package com.kwai.kxb.network

import com.kwai.kxb.Kxb
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.network.model.UpdateResponse
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The bundle update interface of the app's server: the app posts the bundles it holds per platform
 * and gets back the ones to install, roll back or take offline.
 */
interface IUpdateApiService {

  @FormUrlEncoded
  @POST("rest/kxb/bundle/update")
  fun update(@FieldMap request: Map<String, String>): Observable<UpdateResponse>

  /** Posts [request] as form fields (its per-platform data as JSON). */
  fun update(request: UpdateRequest): Single<UpdateResponse> {
    val fields = mapOf(
      "data" to Kxb.gson.toJson(request.data),
      "requestMode" to request.requestMode.toString(),
      "diskMode" to request.diskMode.toString(),
      "supportSub" to request.supportSub.toString()
    )
    return update(fields).singleOrError()
  }
}
