/*
 * Gives every DataFetcherListener callback an empty body, so a subclass overrides only the
 * callbacks it needs; errors, start and finish events are otherwise dropped.
 */
package com.kwai.theater.component.ct.home.loader;

import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;

public abstract class DataFetcherListenerAdapter implements DataFetcherListener {
    @Override
    public void onError(int newType, String errorMsg) {}

    @Override
    public void onFinishLoading(
            boolean isPullDown,
            int newType,
            int from,
            boolean isPlaceHolder,
            List<DetailInfo> insertItemList) {}

    @Override
    public void onStartLoading(boolean isPullDown, boolean isPullUp, int type, int from) {}
}
