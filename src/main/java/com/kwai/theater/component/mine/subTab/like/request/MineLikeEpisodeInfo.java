/*
 * One liked episode of a series, filled either from JSON or from a DetailInfo through
 * generateLikeEpisodeInfo. Two instances are equal only when both tubeId and episodePhotoId match
 * and are non-empty. hashCode hashes the same pair so that equal instances hash alike. The page
 * list uses lastWatchTime of the last item as the cursor for the next page.
 */
package com.kwai.theater.component.mine.subTab.like.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

import java.io.Serializable;
import java.util.List;

@KsJson
public class MineLikeEpisodeInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -6128095837571647808L;
    public String coverUrl;
    public List<TubeExcitingClipsModel> excitingClipsList;
    public String episodePhotoId;
    public String tubeId;
    /**
     * Read by LikeDetailPageList as the cursor for the next page.
     */
    public long lastWatchTime;
    public int likeEpisodeNumber;
    public long likeCount;
    public String name;
    public String thumbnailUrl;
    public String viewCountDesc;
    public String tubeStatus;
    public int totalEpisodeCount;
    public long llsid;

    public boolean mHasReportLogShow;

    /**
     * Builds an item from a played episode's detail data. excitingClipsList, tubeStatus and llsid
     * keep their default values.
     */
    public static MineLikeEpisodeInfo generateLikeEpisodeInfo(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, MineLikeEpisodeInfo.class, "3");
        if (result != PatchProxyResult.class) {
            return (MineLikeEpisodeInfo) result;
        }
        MineLikeEpisodeInfo mineLikeEpisodeInfo = new MineLikeEpisodeInfo();
        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
        mineLikeEpisodeInfo.episodePhotoId = tubeEpisode.episodePhotoId;
        mineLikeEpisodeInfo.likeEpisodeNumber = tubeEpisode.episodeNumber;
        mineLikeEpisodeInfo.tubeId = tubeInfo.tubeId;
        mineLikeEpisodeInfo.likeCount = tubeEpisode.likeCount;
        mineLikeEpisodeInfo.coverUrl = CtPhotoInfoHelper.getCoverUrl(photoInfo);
        // Uses the current time in milliseconds, so a locally built item counts as watched just
        // now.
        mineLikeEpisodeInfo.lastWatchTime = System.currentTimeMillis();
        mineLikeEpisodeInfo.name = tubeInfo.name;
        // Reads detailInfo.tubeInfo directly, while the other series fields come through
        // DetailInfoHelper.getTubeInfo.
        mineLikeEpisodeInfo.thumbnailUrl = TubeInfoHelper.getCoverThumbnailUrl(detailInfo.tubeInfo);
        mineLikeEpisodeInfo.totalEpisodeCount = tubeInfo.totalEpisodeCount;
        mineLikeEpisodeInfo.viewCountDesc = tubeInfo.viewCountDesc;
        return mineLikeEpisodeInfo;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        Object result = PatchProxy.applyOneRefs(obj, this, MineLikeEpisodeInfo.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if (!(obj instanceof MineLikeEpisodeInfo)) {
            return false;
        }
        MineLikeEpisodeInfo mineLikeEpisodeInfo = (MineLikeEpisodeInfo) obj;
        // Only the other object's ids are checked for emptiness, but if they are non-empty and
        // match, this object's ids are non-empty too. Two separate copies with an empty tubeId are
        // never equal.
        return (TextUtils.isEmpty(mineLikeEpisodeInfo.tubeId) || TextUtils.isEmpty(mineLikeEpisodeInfo.episodePhotoId)) ? false : TextUtils.equals(mineLikeEpisodeInfo.tubeId, this.tubeId) && TextUtils.equals(mineLikeEpisodeInfo.episodePhotoId, this.episodePhotoId);
    }

    @Override
    public int hashCode() {
        Object result = PatchProxy.apply(this, MineLikeEpisodeInfo.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // With either id null, equals can only hold for the same instance, so the identity hash
        // keeps hashCode consistent with equals.
        if (this.tubeId == null || this.episodePhotoId == null) {
            return super.hashCode();
        }
        // Hashes the two ids joined together, so tubeId "12" with episodePhotoId "345" hashes like
        // "123" with "45". Such pairs share a hash but are still unequal.
        return (this.tubeId + this.episodePhotoId).hashCode();
    }
}
