/*
 * Callback for lists of TubeInfo entries being added to or removed from history.
 */
package com.kwai.theater.component.newmine.history.tube;

import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.List;

public interface IHistoryActionListener {

    void onHistoryItemAdded(List<TubeInfo> historyItems);

    void onHistoryItemRemoved(List<TubeInfo> historyItems);

}
