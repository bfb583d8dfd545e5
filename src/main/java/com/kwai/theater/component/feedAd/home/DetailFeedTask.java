/*
 * Wraps one call to HomeFeedLoader.loadDetailFeed as a Runnable so the load can be handed to a
 * thread or queue and run later. The constructor only stores its nine arguments, and run passes
 * them back in the same order. The flags, counter and error holder are mutable atomic objects kept
 * by reference, so any code holding the same instances sees whatever loadDetailFeed writes to
 * them.
 */
package com.kwai.theater.component.feedAd.home;

import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class DetailFeedTask
implements Runnable {

    public final AtomicBoolean loading;
    public final AtomicBoolean succeeded;
    public final AtomicReference errorRef;
    public final String requestId;
    public final AtomicBoolean cancelled;
    public final HomeFeedLoader presenter;
    public final DetailInfo detailInfo;
    public final AtomicBoolean finished;
    public final AtomicInteger retryCount;

    public DetailFeedTask(
            AtomicBoolean loading,
            AtomicBoolean succeeded,
            AtomicReference errorRef,
            String requestId,
            AtomicBoolean cancelled,
            HomeFeedLoader presenter,
            DetailInfo detailInfo,
            AtomicBoolean finished,
            AtomicInteger retryCount
    ) {
        this.loading = loading;
        this.succeeded = succeeded;
        this.errorRef = errorRef;
        this.requestId = requestId;
        this.cancelled = cancelled;
        this.presenter = presenter;
        this.detailInfo = detailInfo;
        this.finished = finished;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        HomeFeedLoader.loadDetailFeed(loading, succeeded, errorRef, requestId, cancelled, presenter, detailInfo, finished, retryCount);
    }
}
