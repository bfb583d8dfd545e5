/*
 * Diff rules for the liked-episodes adapter. Two rows count as the same item when their tube ids
 * match. A matched row is treated as changed when its episode identity or any of the fields it
 * shows differ.
 */
package com.kwai.theater.component.like.request;

import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

public class LikeEpisodeInfoDiffCallback extends ItemCallback<LikeEpisodeInfo> {

    /**
     * Same episode (ObjectUtil.objectsEqual on the ids) and the same title, episode, like count and
     * cover that the row shows.
     */
    @Override
    public boolean areContentsTheSame(LikeEpisodeInfo oldItem, LikeEpisodeInfo item) {
        return ObjectUtil.objectsEqual(oldItem, item) && StringUtil.isEquals(oldItem.name, item.name)
                && oldItem.likeEpisodeNumber == item.likeEpisodeNumber && oldItem.likeCount == item.likeCount
                && StringUtil.isEquals(oldItem.thumbnailUrl, item.thumbnailUrl) && StringUtil.isEquals(oldItem.coverUrl, item.coverUrl);
    }

    @Override
    public boolean areItemsTheSame(LikeEpisodeInfo oldItem, LikeEpisodeInfo item) {
        // Only tubeId is compared, so two episodes of the same tube count as one item. Their
        // differing episodePhotoId then shows up as changed contents.
        return StringUtil.isEquals(oldItem.tubeId, item.tubeId);
    }
}
