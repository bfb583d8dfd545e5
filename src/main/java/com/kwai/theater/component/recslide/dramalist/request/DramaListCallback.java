/*
 * Receives the outcome of one drama list request and posts it to the loader's main handler as a
 * FailTask or SuccessTask, so result handling and the clearing of the loading flag run on that
 * handler's thread.
 */
package com.kwai.theater.component.recslide.dramalist.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.model.DramaListResultData;
import com.kwai.theater.framework.network.core.network.NetworkCallback;

public class DramaListCallback extends NetworkCallback<DramaListRequest, DramaListResultData> {

    public final DramaListLoader loader;
    public final boolean refresh;
    /**
     * Holds the value loadData received as errorCode; SuccessTask passes it on as handleResult's
     * errorCode.
     */
    public final int index;

    public DramaListCallback(DramaListLoader loader, boolean isRefresh, int index) {
        this.loader = loader;
        this.refresh = isRefresh;
        this.index = index;
    }

    @Override
    public void onError(@NonNull DramaListRequest request, int errorCode, String errorMsg) {
        DramaListLoader.getHandler(this.loader).post(new FailTask(this, errorCode, errorMsg));
    }

    @Override
    public void onSuccess(@NonNull DramaListRequest request, @NonNull DramaListResultData response) {
        DramaListLoader.getHandler(this.loader).post(new SuccessTask(this, response));
    }

}
