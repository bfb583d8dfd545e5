/*
 * Tells a list diff whether two TubeInfo entries stand for the same tube and whether their shown
 * data has changed. Identity depends on the tubeId alone. Contents also compare the history tile
 * type, the last watch time and the favorite flag.
 */
package com.kwai.theater.component.base.home;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.StringUtil;

/**
 * @file TubeInfoDiffCallback.java
 * @brief TubeInfo DiffCallback
 */
public class TubeInfoDiffCallback extends ItemCallback<TubeInfo> {
    public TubeInfoDiffCallback() {
    }

    @Override
    public boolean areItemsTheSame(TubeInfo oldItem, TubeInfo newItem) {
        Object result = PatchProxy.applyTwoRefs(oldItem, newItem, this, TubeInfoDiffCallback.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return StringUtil.isEquals(oldItem.tubeId, newItem.tubeId);
    }

    @Override
    public boolean areContentsTheSame(TubeInfo oldItem, TubeInfo newItem) {
        Object result = PatchProxy.applyTwoRefs(oldItem, newItem, this, TubeInfoDiffCallback.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // A null on either side gives false. The same tubeId with a newer lastWatchTime also gives
        // false, so the entry counts as the same item with changed contents.
        return oldItem != null && newItem != null && StringUtil
                .isEquals(oldItem.tubeId, newItem.tubeId)
                && oldItem.mHistoryTimeTileType == newItem.mHistoryTimeTileType
                && oldItem.lastWatchTime == newItem.lastWatchTime
                && oldItem.isFavorite == newItem.isFavorite;
    }
}
