/*
 * Gives every DataFetcherListener callback an empty body, so a subclass overrides only the events
 * it needs, and events it does not override are ignored.
 */
package com.kwai.theater.component.base.home.loader;

import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;

public abstract class DataFetcherListenerAdapter implements DataFetcherListener {
    @Override // com.kwai.theater.component.api.home.loader.DataFetcherListener
    public void onStartLoading(boolean isRefresh, boolean isFirstLoad, int from, int version) {
    }

    @Override // com.kwai.theater.component.api.home.loader.DataFetcherListener
    public void onFinishLoading(boolean isRefresh, int takeNum, int realNum, boolean hasMore, List<DetailInfo> list) {
    }

    /**
     * Receives the from value that BaseDataFetcher.notifyError passes, here named errorCode.
     */
    @Override // com.kwai.theater.component.api.home.loader.DataFetcherListener
    public void onError(int errorCode, String errorMsg) {
    }
}
