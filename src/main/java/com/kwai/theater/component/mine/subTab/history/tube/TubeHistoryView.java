/*
 * Declares the two callbacks through which tube history items are delivered: a first page, then
 * each further page.
 */
package com.kwai.theater.component.mine.subTab.history.tube;

import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.List;

public interface TubeHistoryView {

    void onItemsLoaded(List<TubeInfo> items);

    void onMoreItemsLoaded(List<TubeInfo> list);
}
