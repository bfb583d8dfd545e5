/*
 * Receives the network result of a favorite request and holds the inputs of that request. Both
 * outcomes call the superclass handler first and log the result. Each then posts a task through
 * ThreadUtils: FavoriteErrorTask on failure and FavoriteSuccessTask on success. Those tasks read
 * this object's fields to build the FavoriteEvent and notify the caller.
 */
package com.kwai.theater.component.base.favorite;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;

public class FavoriteRequestCallback extends NetworkCallback<FavoriteRequest, FavoriteResultData> {
    public final FavoriteManager manager;
    public final boolean isFavorite;
    public final List<String> tubeIds;
    public final List<TubeInfo> tubeInfos;
    public final FavoriteCallback callback;

    public FavoriteRequestCallback(FavoriteManager manager, boolean isFavorite, List<String> tubeIds, List<TubeInfo> tubeInfos, FavoriteCallback callback) {
        this.manager = manager;
        this.isFavorite = isFavorite;
        this.tubeIds = tubeIds;
        this.tubeInfos = tubeInfos;
        this.callback = callback;
    }

    @Override
    public void onError(@NonNull FavoriteRequest request, int errorCode, String errorMsg) {
        // The superclass handler runs before the log and the posted task.
        super.onError(request, errorCode, errorMsg);
        Logger2.info("FavoriteManager", "requestUnlock onError errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        // The code and message are passed unchanged to the task, which forwards them to
        // FavoriteCallback.onError after posting the event.
        ThreadUtils.post(new FavoriteErrorTask(this, errorCode, errorMsg));
    }

    @Override
    public void onSuccess(@NonNull FavoriteRequest request, @NonNull FavoriteResultData resultData) {
        super.onSuccess(request, resultData);
        Logger2.info("FavoriteManager", "requestUnlock success");
        // send event
        ThreadUtils.post(new FavoriteSuccessTask(this));
    }
}
