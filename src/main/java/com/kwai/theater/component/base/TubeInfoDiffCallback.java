/*
 * Tells a list differ whether two TubeInfo entries are the same tube and, if so, whether the row
 * must be rebound.
 */
package com.kwai.theater.component.base;

import com.kwai.theater.component.ct.widget.recycler.diff.ItemCallback;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.StringUtil;

public class TubeInfoDiffCallback extends ItemCallback<TubeInfo> {
    @Override
    public boolean areContentsTheSame(TubeInfo tubeInfo, TubeInfo tubeInfo2) {
        // Equal only when both are non-null and tubeId, tile type, lastWatchTime and the favourite
        // flag all match; toggling favourite alone makes this false, so the row is rebound.
        return tubeInfo != null && tubeInfo2 != null && StringUtil.isEquals(tubeInfo.tubeId, tubeInfo2.tubeId) && tubeInfo.mHistoryTimeTileType == tubeInfo2.mHistoryTimeTileType && tubeInfo.lastWatchTime == tubeInfo2.lastWatchTime && tubeInfo.isFavorite == tubeInfo2.isFavorite;
    }

    @Override
    public boolean areItemsTheSame(TubeInfo tubeInfo, TubeInfo tubeInfo2) {
        // Identity rests on tubeId alone.
        return StringUtil.isEquals(tubeInfo.tubeId, tubeInfo2.tubeId);
    }
}
