/*
 * Model for one liked episode, filled either from server JSON or from a DetailInfo when the user
 * likes something on this device. Equality and hashing use tubeId plus episodePhotoId only. This
 * lets list lookups match a locally built item against one loaded from the server, even when their
 * other fields differ.
 */
package com.kwai.theater.component.like.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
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
public class LikeEpisodeInfo extends BaseJsonParse implements Serializable {

    private static final long serialVersionUID = -7940465863282703943L;
    public int likeEpisodeNumber;
    public long likeCount;
    public String coverUrl;
    public String episodePhotoId;
    /**
     * Sent back as the paging cursor for the next page. Locally built items set it to the time of
     * the like.
     */
    public long lastWatchTime;
    public String name;
    public String tubeId;
    public String thumbnailUrl;
    public int totalEpisodeCount;
    public String viewCountDesc;
    public String tubeStatus;
    public List<TubeExcitingClipsModel> excitingClipsList;
    public long llsid;
    public boolean mHasReportLogShow;

    @Override
    public boolean equals(@Nullable Object o) {
        if (o == this) return true;
        if (!(o instanceof LikeEpisodeInfo)) {
            return false;
        }
        LikeEpisodeInfo like = (LikeEpisodeInfo) o;
        // Only the other object's ids are checked here. An item whose ids are empty equals only
        // itself, through the o == this check. Example: two items with tubeId "7" and
        // episodePhotoId "" are not equal.
        if (TextUtils.isEmpty(like.tubeId) || TextUtils.isEmpty(like.episodePhotoId)) {
            return false;
        }
        return TextUtils.equals(like.tubeId, tubeId) && TextUtils.equals(like.episodePhotoId, episodePhotoId);
    }

    @Override
    public int hashCode() {
        if (tubeId != null && episodePhotoId != null) {
            // Equal items always have both ids non-empty, so they hash alike. Example: tubeId "12"
            // with episodePhotoId "34" hashes the string "1234".
            return (tubeId + episodePhotoId).hashCode();
        }
        // Items with a null id fall back to identity hashing. This is consistent with equals,
        // which never matches them to any other object.
        return super.hashCode();
    }

    public static LikeEpisodeInfo generateLikeEpisodeInfo(DetailInfo mAdTemplate) {
        LikeEpisodeInfo info = new LikeEpisodeInfo();
        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate);
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate);
        // If either helper returns null, the dereferences below throw.
        info.episodePhotoId = tubeEpisode.episodePhotoId;
        info.likeEpisodeNumber = tubeEpisode.episodeNumber;
        info.tubeId = tubeInfo.tubeId;
        info.likeCount = tubeEpisode.likeCount;
        info.coverUrl = CtPhotoInfoHelper.getCoverUrl(photoInfo);
        // The time of the like becomes the watch time. llsid, tubeStatus and excitingClipsList
        // keep their defaults.
        info.lastWatchTime = System.currentTimeMillis();
        info.name = tubeInfo.name;
        info.thumbnailUrl = TubeInfoHelper.getCoverThumbnailUrl(tubeInfo);
        info.totalEpisodeCount = tubeInfo.totalEpisodeCount;
        info.viewCountDesc = tubeInfo.viewCountDesc;
        return info;
    }
}
