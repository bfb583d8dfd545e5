/*
 * Retrofit declaration of the pack query: a GET to a caller-supplied full URL with the ids in one
 * idList parameter.
 */
package com.kwai.kop.debug.update.api

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

internal interface IBundlePackApi {
    @GET
    fun queryBundlePacksByUrlAndId(
        @Url url: String,
        @Query("idList") packIds: String
    ): Observable<BundlePackResponse>
}
