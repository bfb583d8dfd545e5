/*
 * Holds the page fragment and the history helper; onRelease is empty, so releasing leaves both
 * references in place.
 */
package com.kwai.theater.component.recfeed.tube.mvp;

import com.kwai.theater.component.base.history.HistoryHelper;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.mvp.BaseModel;

public class TubeModel extends BaseModel {
    public BaseFragment pageCallback;

    public HistoryHelper historyHelper;

    @Override
    public void onRelease() {}
}
