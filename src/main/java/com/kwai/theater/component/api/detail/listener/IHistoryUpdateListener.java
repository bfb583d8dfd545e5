/*
 * Callbacks for history changes: a single DetailInfo is added, or a list of TubeInfo entries is
 * removed in one call.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.List;

public interface IHistoryUpdateListener {
    void onHistoryAdd(DetailInfo detailInfo);

    void onHistoryRemove(List<TubeInfo> list);
}
