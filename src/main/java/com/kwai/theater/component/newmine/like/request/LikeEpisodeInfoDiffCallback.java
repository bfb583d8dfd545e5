/*
 * Tells list diffing whether two rows are the same liked entry and whether a row's displayed
 * content changed.
 */
package com.kwai.theater.component.newmine.like.request;

import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

public class LikeEpisodeInfoDiffCallback extends ItemCallback<MineLikeEpisodeInfo> {
    @Override
    public boolean areContentsTheSame(MineLikeEpisodeInfo mineLikeEpisodeInfo, MineLikeEpisodeInfo mineLikeEpisodeInfo2) {
        // Contents match only when equals holds (same tube and episode photo ids) and the shown
        // fields also agree: name, episode number, like count, thumbnail and cover.
        return ObjectUtil.objectsEqual(mineLikeEpisodeInfo, mineLikeEpisodeInfo2)
                && StringUtil.isEquals(mineLikeEpisodeInfo.name, mineLikeEpisodeInfo2.name) && mineLikeEpisodeInfo.likeEpisodeNumber == mineLikeEpisodeInfo2.likeEpisodeNumber
                && mineLikeEpisodeInfo.likeCount == mineLikeEpisodeInfo2.likeCount && StringUtil.isEquals(mineLikeEpisodeInfo.thumbnailUrl, mineLikeEpisodeInfo2.thumbnailUrl)
                && StringUtil.isEquals(mineLikeEpisodeInfo.coverUrl, mineLikeEpisodeInfo2.coverUrl);
    }

    @Override
    public boolean areItemsTheSame(MineLikeEpisodeInfo mineLikeEpisodeInfo, MineLikeEpisodeInfo mineLikeEpisodeInfo2) {
        // Identity is the tube id alone, so two episodes of one tube count as the same row while
        // their contents still differ through equals.
        return StringUtil.isEquals(mineLikeEpisodeInfo.tubeId, mineLikeEpisodeInfo2.tubeId);
    }
}
