/*
 * Callback for tube history items removed or added, passed as batches of TubeInfo.
 */
package com.kwai.theater.component.mine.subTab.history.tube;

import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.List;

public interface IHistoryActionListener {

    void onHistoryItemRemoved(List<TubeInfo> tubeInfos);

    void onHistoryItemAdded(List<TubeInfo> tubeInfos);
}
