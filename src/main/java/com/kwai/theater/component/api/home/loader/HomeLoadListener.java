/*
 * Receives the outcomes of home feed loads: an error tagged with its request type, a loaded page
 * of DetailInfo items, or a finished refresh.
 */
package com.kwai.theater.component.api.home.loader;

import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;

public interface HomeLoadListener {
    void onError(int requestType, String errorMsg);

    void onLoaded(boolean hasMore, int offset, int count, boolean isTombstone, List<DetailInfo> list);

    void onRefreshed(boolean isTombstone, boolean hasMore, int offset, int count);
}
