/*
 * Runs the failure half of a favorite request. It posts a FavoriteEvent on the default EventBus
 * with the request's ids and infos, then passes the error code and message to the caller's
 * callback. The event goes out before the callback runs.
 */
package com.kwai.theater.component.base.favorite;

import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.framework.core.utils.TaskRunnable;

import org.greenrobot.eventbus.EventBus;

public class FavoriteErrorTask extends TaskRunnable {
    public final FavoriteRequestCallback requestCallback;
    public final int errorCode;
    public final String errorMsg;

    public FavoriteErrorTask(FavoriteRequestCallback requestCallback, int errorCode, String errorMsg) {
        this.requestCallback = requestCallback;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void doTask() {
        FavoriteEvent event = new FavoriteEvent();
        // The flag is the inverse of the requested one. A failed request to favorite (true) posts
        // false, and a failed unfavorite posts true. mTubeInfoList is null for requests made by id
        // only.
        event.isFavorite = !requestCallback.isFavorite;
        event.mTubeIdList = requestCallback.tubeIds;
        event.mTubeInfoList = requestCallback.tubeInfos;
        EventBus.getDefault().post(event);
        requestCallback.callback.onError(errorCode, errorMsg);
    }
}
