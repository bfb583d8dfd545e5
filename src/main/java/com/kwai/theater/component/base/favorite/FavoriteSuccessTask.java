/*
 * Runs the success half of a favorite request. It posts a FavoriteEvent carrying the requested
 * flag, ids and infos, then calls the caller's onSuccess.
 */
package com.kwai.theater.component.base.favorite;

import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.framework.core.utils.TaskRunnable;

import org.greenrobot.eventbus.EventBus;

public class FavoriteSuccessTask extends TaskRunnable {
    public final FavoriteRequestCallback requestCallback;

    public FavoriteSuccessTask(FavoriteRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void doTask() {
        FavoriteEvent event = new FavoriteEvent();
        event.isFavorite = requestCallback.isFavorite;
        event.mTubeIdList = requestCallback.tubeIds;
        event.mTubeInfoList = requestCallback.tubeInfos;
        // The event is posted before onSuccess, so bus subscribers receive it before the caller's
        // callback runs.
        EventBus.getDefault().post(event);
        requestCallback.callback.onSuccess();
    }

}
