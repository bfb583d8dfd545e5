/*
 * Network callback for one RecSlideDataLoader request, holding the loader together with that
 * call's isRefresh and loadType. Neither outcome is handled inline: each is wrapped in a task and
 * posted to the loader's main handler, where the loader's state is changed and its loading flag
 * cleared.
 */
package com.kwai.theater.component.recslide.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.model.DrawResultData;
import com.kwai.theater.framework.network.core.network.NetworkCallback;

public class RecSlideLoadCallback extends NetworkCallback<DrawRequest, DrawResultData> {

    public final RecSlideDataLoader loader;

    public final boolean isRefresh;

    public final int loadType;

    public RecSlideLoadCallback(RecSlideDataLoader recSlideDataLoader, boolean isRefresh, int loadType) {
        this.loader = recSlideDataLoader;
        this.isRefresh = isRefresh;
        this.loadType = loadType;
    }

    @Override
    public void onError(@NonNull DrawRequest drawRequest, int errorCode, String errorMsg) {
        RecSlideDataLoader.getErrorHandler(this.loader).post(new OnErrorTask(this, errorCode, errorMsg));
    }

    @Override
    public void onSuccess(@NonNull DrawRequest drawRequest, @NonNull DrawResultData drawResultData) {
        RecSlideDataLoader.getSuccessHandler(this.loader).post(new OnSuccessTask(this, drawResultData));
    }
}
