/*
 * Callbacks a DataFetcher uses to report loading. They announce a load start, an error with its
 * code and message, or a finished load with its request type and last page list.
 */
package com.kwai.theater.component.api.home.loader;

import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;

public interface DataFetcherListener {
    void onStartLoading(boolean isPullToLoad, boolean isPullDown, int homeRequestType, int allContentSize);

    void onError(int errorCode, String errorMsg);

    void onFinishLoading(boolean isPullToLoad, int homeRequestType, int originPosId, boolean originHasMoreData, List<DetailInfo> lastPageDataList);
}
