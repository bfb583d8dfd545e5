package com.kwai.theater.component.like.request;

import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

public class LikeEpisodeInfoDiffCallback extends ItemCallback<LikeEpisodeInfo> {

    /**
     * Content sameness is decided by ObjectUtil.objectsEqual on the two entries.
     */
    @Override
    public boolean areContentsTheSame(LikeEpisodeInfo oldItem, LikeEpisodeInfo item) {
        return ObjectUtil.objectsEqual(oldItem, item);
    }

    @Override
    public boolean areItemsTheSame(LikeEpisodeInfo oldItem, LikeEpisodeInfo item) {
        return StringUtil.isEquals(oldItem.tubeId, item.tubeId);
    }
}
