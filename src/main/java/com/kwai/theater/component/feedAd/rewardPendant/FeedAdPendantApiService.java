/*
 * Declares the network calls for a feed-ad pendant as Retrofit POST endpoints: each sends its
 * parameter object as the request body under the given @Json key and emits the server reply
 * wrapped in RequestResponse through an RxJava Observable.
 */
package com.kwai.theater.component.feedAd.rewardPendant;

import com.kwai.theater.component.model.response.model.FeedAdPendantParam;
import com.kwai.theater.component.model.response.model.FeedAdPendantResult;
import com.kwai.theater.framework.network.retrofit.base.Json;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedAdPendantApiService {

    @POST("/rest/e/tube/inspire/feedAd/pendant")
    @NotNull
    Observable<RequestResponse<FeedAdPendantResult>> fetchPendantInfo(@Json("inspireFeedAdPendantParam") @Body @NotNull FeedAdPendantParam param);

    /**
     * The task report posts its own parameter type under a different JSON key from the pendant
     * fetch and yields a FeedAdPendantTaskReportResult.
     */
    @POST("/rest/e/tube/inspire/task/report")
    @NotNull
    Observable<RequestResponse<FeedAdPendantTaskReportResult>> reportTask(@Json("inspireTaskReportParam") @Body @NotNull FeedAdPendantTaskReportParam param);
}
