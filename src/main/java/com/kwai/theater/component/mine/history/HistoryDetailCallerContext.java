/*
 * Caller context for the history detail list, typed to its result data and its TubeInfo items.
 */
package com.kwai.theater.component.mine.history;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HistoryDetailCallerContext extends RecyclerViewCallerContext<HistoryTubeDetailResultData, TubeInfo> {
}
