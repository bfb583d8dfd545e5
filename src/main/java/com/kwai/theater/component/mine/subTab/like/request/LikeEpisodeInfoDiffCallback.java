package com.kwai.theater.component.mine.subTab.like.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

/**
 * Diff rules for the liked list: identity is the series, while equality is series plus episode and
 * what the row shows.
 */
public class LikeEpisodeInfoDiffCallback extends ItemCallback<MineLikeEpisodeInfo> {
    @Override
    public boolean areItemsTheSame(MineLikeEpisodeInfo mineLikeEpisodeInfo, MineLikeEpisodeInfo mineLikeEpisodeInfo2) {
        Object result = PatchProxy.applyTwoRefs(mineLikeEpisodeInfo, mineLikeEpisodeInfo2, this, LikeEpisodeInfoDiffCallback.class, "1");
        // Rows are the same item when their tubeId matches, even if the liked episode differs.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : StringUtil.isEquals(mineLikeEpisodeInfo.tubeId, mineLikeEpisodeInfo2.tubeId);
    }

    @Override
    public boolean areContentsTheSame(MineLikeEpisodeInfo mineLikeEpisodeInfo, MineLikeEpisodeInfo mineLikeEpisodeInfo2) {
        Object result = PatchProxy.applyTwoRefs(mineLikeEpisodeInfo, mineLikeEpisodeInfo2, this, LikeEpisodeInfoDiffCallback.class, "2");
        // Uses MineLikeEpisodeInfo.equals, which also compares episodePhotoId, so a new liked
        // episode of the same series redraws the row; so does a new title, episode, like count or cover.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : ObjectUtil.objectsEqual(mineLikeEpisodeInfo, mineLikeEpisodeInfo2)
                && StringUtil.isEquals(mineLikeEpisodeInfo.name, mineLikeEpisodeInfo2.name) && mineLikeEpisodeInfo.likeEpisodeNumber == mineLikeEpisodeInfo2.likeEpisodeNumber
                && mineLikeEpisodeInfo.likeCount == mineLikeEpisodeInfo2.likeCount && StringUtil.isEquals(mineLikeEpisodeInfo.thumbnailUrl, mineLikeEpisodeInfo2.thumbnailUrl)
                && StringUtil.isEquals(mineLikeEpisodeInfo.coverUrl, mineLikeEpisodeInfo2.coverUrl);
    }
}
