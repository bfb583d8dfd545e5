/*
 * Contract for receiving a page of TubeInfo items, either appended by load-more or replacing the
 * list after a refresh.
 */
package com.kwai.theater.component.mine.subTab.history.tube;

import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.List;

public interface TubeHistoryCallback {

    void onDataLoadedMore(List<TubeInfo> list);

    void onDataRefreshed(List<TubeInfo> list);
}
