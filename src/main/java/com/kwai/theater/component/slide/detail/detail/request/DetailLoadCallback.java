/*
 * Receives the outcome of one detail-page network request and passes it to the fetcher's handler
 * as a SuccessTask or FailureTask, along with the page cursor and refresh flag the request was
 * made with.
 */
package com.kwai.theater.component.slide.detail.detail.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.framework.network.core.network.NetworkCallback;

public class DetailLoadCallback extends NetworkCallback<DetailPageRequest, DetailResultData> {
    public final boolean refresh;
    public final int pcursor;
    public final SlideDetailDataFetcher fetcher;

    public DetailLoadCallback(SlideDetailDataFetcher fetcher, int pcursor, boolean refresh) {
        this.fetcher = fetcher;
        this.pcursor = pcursor;
        this.refresh = refresh;
    }

    @Override
    public void onError(@NonNull DetailPageRequest request, int code, String msg) {
        // Posting instead of handling inline moves the result processing and the loading-flag
        // reset onto the handler's thread.
        fetcher.handler.post(new FailureTask(this, code, msg));
    }

    @Override
    public void onSuccess(@NonNull DetailPageRequest request, @NonNull DetailResultData result) {
        fetcher.handler.post(new SuccessTask(this, result));
    }
}
